/*
 * A map point that holds a fixed position, set once in the constructor and returned unchanged.
 */
package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.location.LatLng;

class SimpleMapPoint implements MapPoint {
    private final LatLng position;

    public SimpleMapPoint(LatLng position) {
        this.position = position;
    }

    @Override
    @NonNull
    public LatLng getPosition() {
        return this.position;
    }
}
