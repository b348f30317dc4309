/*
 * Adds an accuracy radius to a coordinate. The radius defaults to 0 when none is given.
 */
package com.obsatro.online.sdk.common.location;

import androidx.annotation.NonNull;

/**
 * Coordinates extension. Of know the accuracy is needed.
 */

public class LatLngAcc extends LatLng {
    final float radius;

    public LatLngAcc(double latitude, double longitude, float radius) {
        super(latitude, longitude);
        this.radius = radius;
    }

    public LatLngAcc(LatLng latLng) {
        super(latLng.getLatitude(), latLng.getLongitude());
        radius = 0;
    }

    public LatLngAcc(LatLng latLng, float radius) {
        super(latLng.getLatitude(), latLng.getLongitude());
        this.radius = radius;
    }
    /**
     * Returns this same instance, radius included, typed as a plain LatLng.
     */
    @NonNull
    public LatLng getPosition() {
        return this;
    }
    public float getRadius() {
        return radius;
    }
}
