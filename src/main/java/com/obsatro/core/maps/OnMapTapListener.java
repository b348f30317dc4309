package com.obsatro.core.maps;

/**
 * Internal listener for taps and long taps on the map, given in screen pixels.
 */
public interface OnMapTapListener {
    void onMapTap(Float x, Float y);

    void onMapLongTap(Float x, Float y);
}
