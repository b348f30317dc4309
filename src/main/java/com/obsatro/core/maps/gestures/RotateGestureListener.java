/*
 * Turns rotation reported by the rotate detector into bearing changes on the adapter, but only
 * after the accumulated rotation reaches 30 degrees. onRotateBegin and onRotateEnd reset the
 * running sum and the in-progress flag, so each gesture must cross the threshold again.
 */
package com.obsatro.core.maps.gestures;

import android.graphics.PointF;

import com.google.common.annotations.VisibleForTesting;
import com.mapbox.android.gestures.RotateGestureDetector;
import com.obsatro.core.maps.MapGestureDetector;
import com.obsatro.core.maps.MapGesturesAdapter;

import timber.log.Timber;

/**
 * Gesture listener that handles rotation gesture controls.
 */
/* package */ class RotateGestureListener extends RotateGestureDetector.SimpleOnRotateGestureListener {

    /**
     * The threshold, in degrees, is compared with the absolute running sum, so turning in either
     * direction counts.
     */
    private final float MIN_DEGREES_TO_START = 30f;

    private MapGesturesAdapter mapGesturesAdapter;
    private double rotationDeltaSum;
    private boolean inProgress;

    public RotateGestureListener(MapGestureDetector mapGestureDetector, MapGesturesAdapter mapGesturesAdapter) {
        this.mapGesturesAdapter = mapGesturesAdapter;
    }

    @Override
    public boolean onRotateBegin(RotateGestureDetector detector) {
        Timber.d("onRotateBegin()");
        rotationDeltaSum = 0;
        inProgress = false;
        return super.onRotateBegin(detector);
    }

    @Override
    public boolean onRotate(RotateGestureDetector detector, float deltaSinceLast, float deltaSinceStart) {
        Timber.v("onRotate(): %f", deltaSinceStart);
        // The sum adds deltaSinceStart on each event. For example, events reporting 10 and then 20
        // give a sum of 30, so the rotation starts on the second event even though the fingers
        // have turned 20 degrees.
        rotationDeltaSum += deltaSinceStart;
        if (isRotateInProgress()) {
            inProgress = true;
        }
        // Below the threshold the bearing is left unchanged and the event is reported as not
        // handled.
        if (!inProgress) {
            return false;
        }
        // Once rotation has started, only the per-event delta is added to the current bearing, so
        // the rotation before the threshold is never applied.
        double bearing = mapGesturesAdapter.getRawBearing();
        bearing += deltaSinceLast;
        PointF focalPoint = detector.getFocalPoint();
        // Stops any running camera transition before setting the bearing around the fingers' focal
        // point.
        mapGesturesAdapter.cancelTransitions();
        mapGesturesAdapter.setBearing(bearing, focalPoint.x, focalPoint.y);
        return true;
    }

    @Override
    public void onRotateEnd(RotateGestureDetector detector,
                            float velocityX,
                            float velocityY,
                            float angularVelocity) {
        Timber.d("onRotateEnd()");
        // Clears the state so the next gesture starts below the threshold.
        inProgress = false;
        rotationDeltaSum = 0;
        super.onRotateEnd(detector, velocityX, velocityY, angularVelocity);
    }

    private boolean isRotateInProgress() {
        return Math.abs(rotationDeltaSum) >= MIN_DEGREES_TO_START;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    @VisibleForTesting
    double getRotationDeltaSum() {
        return rotationDeltaSum;
    }

    @VisibleForTesting
    void setRotationDeltaSum(double rotationDeltaSum) {
        this.rotationDeltaSum = rotationDeltaSum;
    }

    @VisibleForTesting
    void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }
}
