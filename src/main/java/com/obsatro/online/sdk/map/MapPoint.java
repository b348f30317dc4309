package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.location.LatLng;

/**
 * Anything shown on the map that can report a single geographic position.
 */
public interface MapPoint {


    /**
     * Returns the geographic position as a <em>latitude, longitude</em> pair.
     */
    @NonNull
    LatLng getPosition();
}
