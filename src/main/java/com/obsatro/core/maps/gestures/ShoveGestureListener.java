/*
 * Converts vertical shove movement into tilt changes clamped between 0 and 60 degrees. While a
 * shove is in progress, the standard tap and drag detector of the owning detector's gesture
 * manager is disabled, and it is re-enabled when the shove ends.
 */
package com.obsatro.core.maps.gestures;

import com.mapbox.android.gestures.ShoveGestureDetector;
import com.obsatro.core.maps.MapGestureDetector;
import com.obsatro.core.maps.MapGesturesAdapter;

import timber.log.Timber;

/**
 * Gesture listener that handles shove gesture controls (tilt controls).
 */
/* package */ class ShoveGestureListener extends ShoveGestureDetector.SimpleOnShoveGestureListener {

    public static final double MAX_TILT = 60;
    public static final double MIN_TILT = 0;

    private MultitouchMapGestureDetector mapGestureDetector;
    private MapGesturesAdapter mapGesturesAdapter;

    public ShoveGestureListener(MapGestureDetector mapGestureDetector, MapGesturesAdapter mapGesturesAdapter) {
        // The cast requires a MultitouchMapGestureDetector; any other implementation throws
        // ClassCastException here.
        this.mapGestureDetector = (MultitouchMapGestureDetector) mapGestureDetector;
        this.mapGesturesAdapter = mapGesturesAdapter;
    }

    @Override
    public boolean onShoveBegin(ShoveGestureDetector detector) {
        return super.onShoveBegin(detector);
    }

    @Override
    public boolean onShove(ShoveGestureDetector detector, float deltaSinceLast, float deltaSinceStart) {
        Timber.d("onShove()");
        // Turns off standard gestures so that the shove does not also pan the map or count as a
        // tap.
        mapGestureDetector.gesturesManager.getStandardGestureDetector().setEnabled(false);
        double currentTilt = mapGesturesAdapter.getTilt();
        // Each pixel of movement changes tilt by 0.1 degrees in the opposite direction; for
        // example, tilt 30 with deltaSinceLast 50 becomes 25.
        currentTilt -= deltaSinceLast * 0.1;
        // Clamps the tilt to the range 0 to 60; for example, tilt 5 with a delta of 100 gives -5,
        // which becomes 0.
        currentTilt = Math.max(MIN_TILT, Math.min(MAX_TILT, currentTilt));
        mapGesturesAdapter.cancelTransitions();
        mapGesturesAdapter.setTilt(currentTilt);
        return true;
    }

    @Override
    public void onShoveEnd(ShoveGestureDetector detector, float velocityX, float velocityY) {
        // Re-enables the standard detector that onShove turned off.
        mapGestureDetector.gesturesManager.getStandardGestureDetector().setEnabled(true);
        super.onShoveEnd(detector, velocityX, velocityY);
    }
}
