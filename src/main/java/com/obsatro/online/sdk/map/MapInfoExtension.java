package com.obsatro.online.sdk.map;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obsatro.online.sdk.common.location.LatLng;

/**
 * Package-private contract for map state queries. getUserLocation may return null when the
 * location is unknown, while getCenterOfMap is annotated as never returning null.
 */
interface MapInfoExtension {
    /**
     * Check if UE is present in current shown map extends.
     *
     * @return boolean if UE is present in map
     */
    boolean isUserLocationInMapBoundingBox();

    /**
     * Get current device location
     *
     * @return device location or null if not known
     */
    @Nullable
    Location getUserLocation();

    /**
     * Getter for map center {@link LatLng}
     *
     * @return {@link LatLng} related to center of the map.
     */
    @NonNull
    LatLng getCenterOfMap();

    /**
     * Getter for map default zoom level.
     *
     * @return default zoom level of the map.
     */
    double getDefaultZoomLevel();
}
