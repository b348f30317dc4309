/*
 * Declares, for each of the three clickable overlay shapes (circle, polygon and polyline), an add
 * method, a remove method for one listener and a no-argument remove; the listener types come from
 * TomtomMapCallback, and OverlaySettings inherits these methods.
 */
package com.obsatro.online.sdk.map;

public interface OverlaysCallbackExtension {
    void addOnCircleClickListener(TomtomMapCallback.OnCircleClickListener onCircleClickListener);

    void removeOnCircleClickListener(TomtomMapCallback.OnCircleClickListener onCircleClickListener);

    void removeOnCircleClickListeners();

    void addOnPolygonClickListener(TomtomMapCallback.OnPolygonClickListener onPolygonClickListener);

    void removeOnPolygonClickListener(TomtomMapCallback.OnPolygonClickListener onPolygonClickListener);

    void removeOnPolygonClickListeners();

    void addOnPolylineClickListener(TomtomMapCallback.OnPolylineClickListener onPolylineClickListener);

    void removeOnPolylineClickListener(TomtomMapCallback.OnPolylineClickListener onPolylineClickListener);

    void removeOnPolylineClickListeners();
}
