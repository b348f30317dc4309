package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.location.LatLng;

import java.util.List;

/**
 * Interface to be implemented by every type of annotation that draw line on the map.
 *
 * It extends [Overlay] interface, so it shares some common features.
 * Polyline instance is unmodifiable, so it is not possible to change its coordinates.
 *
 * @see [Overlay]
 */
public interface Polyline extends Overlay {

    /**
     * Width used by PolylineBuilder when width() is not called.
     */
    float DEFAULT_POLYLINE_WIDTH = 5f;

    /**
     * Returns the [List] of [LatLng] units of this overlay.
     *
     * @see [PolylineBuilder.coordinates]
     * @see [PolylineBuilder.coordinate]
     * @return coordinates of this polyline annotation.
     */
    @NonNull List<LatLng> getCoordinates();

    /**
     * Return width of polyline.
     *
     * @return width of polyline.
     */
    float getWidth();
}
