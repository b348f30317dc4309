package com.obsatro.core.maps.gestures;

import android.graphics.PointF;

import com.mapbox.android.gestures.StandardScaleGestureDetector;
import com.obsatro.core.maps.MapGestureDetector;
import com.obsatro.core.maps.MapGesturesAdapter;

import timber.log.Timber;

/**
 * Gesture listener that handles pinch zoom: each scale step zooms the map around the focal point
 * by log2 of the step's scale factor, so doubling the finger span zooms in by one level.
 */
/* package */ class ZoomGestureListener implements StandardScaleGestureDetector.StandardOnScaleGestureListener {

    private final MapGesturesAdapter mapGesturesAdapter;

    public ZoomGestureListener(MapGestureDetector mapGestureDetector, MapGesturesAdapter mapGesturesAdapter,
                               float density) {
        this.mapGesturesAdapter = mapGesturesAdapter;
    }

    @Override
    public boolean onScaleBegin(StandardScaleGestureDetector detector) {
        Timber.d("onScaleBegin()");
        mapGesturesAdapter.cancelTransitions();
        return true;
    }

    @Override
    public boolean onScale(StandardScaleGestureDetector detector) {
        double progress = Math.log(detector.getScaleFactor()) / Math.log(2);
        PointF focalPoint = detector.getFocalPoint();
        mapGesturesAdapter.zoomBy(progress, focalPoint.x, focalPoint.y, 0);
        return true;
    }

    @Override
    public void onScaleEnd(StandardScaleGestureDetector detector, float velocityX, float velocityY) {
        Timber.d("onScaleEnd()");
    }
}
