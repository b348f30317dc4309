package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.location.LatLng;

import java.util.List;

/**
 * Interface to be implemented by every type of annotation that draw an area on the map.
 * It contains the information about polygon coordinates and its outline color.
 * To create this annotation use specific [PolygonBuilder] and add it to map.
 *
 * Polygon interface extends [Overlay] interface, so it provides the same features as [Overlay]
 * annotation.
 *
 * @see [Overlay]
 */
public interface Polygon extends Overlay {

    /**
     * Returns the [List] of [LatLng] units of this overlay.
     *
     * @see [PolygonBuilder.coordinates]
     * @see [PolygonBuilder.coordinate]
     * @return coordinates of this polygon.
     */
    @NonNull List<LatLng> getCoordinates();

    /**
     * Returns the outline color of polygon.
     *
     * @return outline color
     */
    int getOutlineColor();
}
