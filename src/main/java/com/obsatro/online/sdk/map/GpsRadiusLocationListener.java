package com.obsatro.online.sdk.map;

import android.location.Location;

import com.google.common.base.Preconditions;
import com.obsatro.online.sdk.common.func.FuncUtils;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.location.LocationUpdateListener;

/**
 * Listener for location updates that updates the map's GPS indicator.
 */
class GpsRadiusLocationListener implements LocationUpdateListener {
    private final TomtomMap map;

    /**
     * Create a new listener for a specific map.
     *
     * @param map to be updated with new location updates.
     */
    GpsRadiusLocationListener(TomtomMap map) {
        // Fails at construction on a null map rather than on the first location update.
        Preconditions.checkNotNull(map);
        this.map = map;
    }

    private static void updateIndicator(final Location location, final GpsIndicator indicator) {
        final LatLng origin = new LatLng(location);
        // Values are read as Android reports them: a fix without bearing or accuracy gives 0.0,
        // and the time is milliseconds since the epoch.
        final float bearing = location.getBearing();
        final float accuracy = location.getAccuracy();
        final long timestamp = location.getTime();

        indicator.setLocation(origin, bearing, accuracy, timestamp);
    }

    @Override
    public void onLocationChanged(final Location location) {
        // Every fix is forwarded as it is. No filtering by accuracy or age happens here.
        FuncUtils.apply(
                map.getGpsPositionIndicator(),
                indicator -> updateIndicator(location, indicator)
        );
    }
}
