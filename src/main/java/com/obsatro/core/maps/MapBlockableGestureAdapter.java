/*
 * Sits between gesture handling and NativeMapView. Reads and cancelTransitions pass straight
 * through. Tilt, rotation, panning and zoom first check their own flag in the current settings and
 * drop the change silently when that gesture is off. The settings start from createDefault and can
 * be replaced at any time; the new object applies from the next call.
 */
package com.obsatro.core.maps;

import com.obsatro.core.maps.gestures.GesturesDetectionSettings;
import com.obsatro.online.sdk.common.location.LatLng;

/**
 * Passes gestures to the native map unless the current GesturesDetectionSettings block them:
 * rotation, tilt, panning and zoom each have their own flag, and zooming stays within the
 * minimum and maximum zoom when those are set.
 */
public class MapBlockableGestureAdapter implements MapGesturesAdapter {

    private final NativeMapView nativeMapView;
    private GesturesDetectionSettings gesturesDetectionSettings = GesturesDetectionSettings.createDefault();

    public MapBlockableGestureAdapter(NativeMapView nativeMapView) {
        this.nativeMapView = nativeMapView;
    }

    @Override
    public GesturesDetectionSettings getGesturesDetectionSettings() {
        return gesturesDetectionSettings;
    }

    @Override
    public void updateGesturesDetectionSettings(GesturesDetectionSettings gesturesDetectionSettings) {
        this.gesturesDetectionSettings = gesturesDetectionSettings;
    }

    @Override
    public LatLng getLatLngFromPx(float x, float y) {
        return nativeMapView.getLatLngFromPx(x, y);
    }

    @Override
    public int getZoom() {
        // The cast drops the fractional part, so a native zoom of 12.7 is reported as 12.
        return (int) nativeMapView.getZoom();
    }

    @Override
    public double getTilt() {
        return nativeMapView.getPitch();
    }

    @Override
    public void setTilt(double tilt) {
        if (gesturesDetectionSettings.isTiltEnabled()) {
            nativeMapView.setPitch(tilt);
        }
    }

    @Override
    public double getRawBearing() {
        return nativeMapView.getBearing();
    }

    @Override
    public void setBearing(double bearing, float focalPointX, float focalPointY) {
        if (gesturesDetectionSettings.isRotationEnabled()) {
            nativeMapView.setBearing(bearing, focalPointX, focalPointY, 0);
        }
    }

    @Override
    public void cancelTransitions() {
        nativeMapView.cancelTransitions();
    }

    @Override
    public void moveBy(float dx, float dy, long duration) {
        if (gesturesDetectionSettings.isPanningEnabled()) {
            nativeMapView.moveBy(dx, dy, duration);
        }
    }

    @Override
    public void zoomBy(double progress, float focalPointX, float focalPointY, long duration) {
        // A disabled zoom ignores the whole call, including the focal point and the duration.
        if (!gesturesDetectionSettings.isZoomEnabled()) {
            return;
        }
        // progress is added to the current zoom. At zoom 10 with progress 1.5, min 3 and max 11,
        // the target 11.5 is clamped to 11. Unspecified bounds leave it unclamped, and if min
        // exceeds max, max wins because it is applied last.
        double zoom = nativeMapView.getZoom() + progress;
        if (gesturesDetectionSettings.getMinZoom() != GesturesDetectionSettings.UNSPECIFIED_ZOOM_LEVEL) {
            zoom = Math.max(zoom, gesturesDetectionSettings.getMinZoom());
        }
        if (gesturesDetectionSettings.getMaxZoom() != GesturesDetectionSettings.UNSPECIFIED_ZOOM_LEVEL) {
            zoom = Math.min(zoom, gesturesDetectionSettings.getMaxZoom());
        }
        nativeMapView.setZoom(zoom, focalPointX, focalPointY, duration);
    }

    @Override
    public boolean hasRenderedFeatures(float x, float y) {
        return nativeMapView.hasRenderedFeatures(x, y);
    }
}
