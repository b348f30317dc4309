/*
 * Callback told when a marker becomes selected and when it is deselected.
 */
package com.obsatro.online.sdk.map;

public interface OnMarkerSelectedListener {
    void onMarkerSelected(Marker marker);

    void onMarkerDeselected(Marker marker);
}
