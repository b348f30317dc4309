/*
 * Limits the map to what gesture listeners need: pixel-to-coordinate conversion, zoom, tilt and
 * bearing, timed moves and zooms, cancelling transitions and hit-testing rendered features.
 */
package com.obsatro.core.maps;

import com.obsatro.core.maps.gestures.GesturesDetectionSettings;
import com.obsatro.online.sdk.common.location.LatLng;

/**
 * What the gesture listeners may read from and do to the map.
 */
public interface MapGesturesAdapter {
    GesturesDetectionSettings getGesturesDetectionSettings();

    void updateGesturesDetectionSettings(GesturesDetectionSettings gesturesDetectionSettings);

    LatLng getLatLngFromPx(float x, float y);

    int getZoom();

    double getTilt();

    void setTilt(double tilt);

    double getRawBearing();

    void setBearing(double bearing, float focalPointX, float focalPointY);

    void cancelTransitions();

    void moveBy(float dx, float dy, long duration);

    /**
     * progress is in zoom levels. ZoomGestureListener passes log2 of the scale factor, so a factor
     * of 2 gives 1 and 0.5 gives -1.
     */
    void zoomBy(double progress, float focalPointX, float focalPointY, long duration);

    boolean hasRenderedFeatures(float x, float y);
}
