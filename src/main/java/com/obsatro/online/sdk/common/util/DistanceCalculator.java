package com.obsatro.online.sdk.common.util;

import com.obsatro.online.sdk.common.location.LatLng;

/**
 * Distances on the Earth's surface.
 */
public final class DistanceCalculator {

    static final double EARTH_RADIUS_METERS = 6371008.8;

    private DistanceCalculator() {
    }

    /**
     * @return the great circle (haversine) distance between the two points, in meters
     */
    public static double greatCircleDistance(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(to.getLongitude() - from.getLongitude());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }
}
