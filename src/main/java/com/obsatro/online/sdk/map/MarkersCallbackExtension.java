/*
 * Declares paired add and remove methods for marker click and drag listeners, plus a no-argument
 * removal for each listener kind.
 */
package com.obsatro.online.sdk.map;

public interface MarkersCallbackExtension {
    /**
     * The listener types are nested in TomtomMapCallback.
     */
    void addOnMarkerClickListener(TomtomMapCallback.OnMarkerClickListener onMarkerClickListener);

    void addOnMarkerDragListener(TomtomMapCallback.OnMarkerDragListener onMarkerDragListener);

    void removeOnMarkerClickListener(TomtomMapCallback.OnMarkerClickListener onMarkerClickListener);

    void removeOnMarkerClickListeners();

    void removeOnMarkerDragListener(TomtomMapCallback.OnMarkerDragListener onMarkerDragListener);

    void removeOnMarkerDragListeners();
}
