package com.obsatro.core.maps.gestures;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.mapbox.android.gestures.StandardGestureDetector;
import com.obsatro.core.maps.MapGestureDetector;
import com.obsatro.core.maps.MapGesturesAdapter;
import com.obsatro.online.sdk.common.location.LatLng;

import timber.log.Timber;

/**
 * Gesture listener that handles touch gesture controls (tap, drag, fling, longpress).
 */
/* package */ class TouchGestureListener implements StandardGestureDetector.StandardOnGestureListener {

    /* package */ static final long PAN_ANIMATION_DURATION_TIME = 1000;
    /* package */ static final long DOUBLE_TAP_ANIMATION_DURATION_TIME = 800;
    /* package */ static final long DOUBLE_TAP_ZOOM_PROGRESS = 1;
    /* package */ static final long SCROLL_FLOW_DURATION_TIME = 0;

    private MapGesturesAdapter mapGesturesAdapter;
    /**
     * Compared in dp per second, because onFling divides the velocities by the display density
     * first.
     */
    private final float FLING_VELOCITY_THRESH = 1000f;

    private MapGestureDetector mapGestureDetector;
    private DisplayMetrics displayMetrics;

    public TouchGestureListener(MapGestureDetector mapGestureDetector,
                                MapGesturesAdapter mapGesturesAdapter,
                                DisplayMetrics displayMetrics) {
        this.mapGesturesAdapter = mapGesturesAdapter;
        this.displayMetrics = displayMetrics;
        this.mapGestureDetector = mapGestureDetector;
    }

    /**
     * Notifies the click and tap listeners about a single tap.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Timber.d("onSingleTapUp on point x=" + e.getX() + " y=" + e.getY());
        // Animations are stopped before the pixel is converted, so the coordinate matches the
        // camera that stays on screen.
        mapGesturesAdapter.cancelTransitions();
        LatLng latLngFromPx = mapGesturesAdapter.getLatLngFromPx(e.getX(), e.getY());
        // Public click listeners are skipped when a rendered feature sits under the tap, unless
        // intercepting is enabled. Tap listeners below are always notified.
        if (shouldNotifyMapEvent(e)) {
            mapGestureDetector.notifyMapClicked(latLngFromPx.getLatitude(),
                latLngFromPx.getLongitude(),
                e.getX(), e.getY());
        }
        mapGestureDetector.notifyMapTapped(latLngFromPx.getLatitude(), latLngFromPx.getLongitude(), e.getX(), e.getY());
        return true;
    }

    /**
     * Moves the map by the scrolled distance.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Timber.v("onScroll()");
        mapGesturesAdapter.cancelTransitions();
        // take the opposite velocity, e.g dragging right means moving map to left
        PointF velocity = new PointF(-distanceX, -distanceY);
        // A duration of 0 moves the map at once, with no animation.
        mapGesturesAdapter.moveBy(velocity.x, velocity.y, SCROLL_FLOW_DURATION_TIME);
        return true;
    }

    /**
     * Notifies the long click and long tap listeners about a long press.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        Timber.d("onLongPress");
        mapGesturesAdapter.cancelTransitions();
        LatLng latLngFromPx = mapGesturesAdapter.getLatLngFromPx(e.getX(), e.getY());
        if (shouldNotifyMapEvent(e)) {
            mapGestureDetector.notifyMapLongClicked(latLngFromPx.getLatitude(),
                latLngFromPx.getLongitude(),
                e.getX(), e.getY());
        }
        mapGestureDetector.notifyMapLongTapped(latLngFromPx.getLatitude(),
            latLngFromPx.getLongitude(),
            e.getX(), e.getY());
    }

    /**
     * Pans the map when the fling velocity reaches the threshold.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Timber.v("onFling()");
        // For example, at density 2.0 a fling of 1500 and 1200 px/s becomes 750 and 600 dp/s. Its
        // length is about 960, below the threshold, so the fling is ignored.
        double velocity = Math.hypot(velocityX / displayMetrics.density, velocityY / displayMetrics.density);

        if (velocity < FLING_VELOCITY_THRESH) {
            Timber.d("onFling(): ignore gesture, lower than thresh");
            return false;
        }

        PointF flingVelocity = new PointF(velocityX / displayMetrics.density, velocityY / displayMetrics.density);
        mapGesturesAdapter.cancelTransitions();
        // Unlike onScroll, the velocity keeps its sign. It is used as the move offset, animated
        // over 1000 ms.
        mapGesturesAdapter.moveBy(flingVelocity.x, flingVelocity.y, PAN_ANIMATION_DURATION_TIME);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        // no-op
    }

    /**
     * Consumes the down event.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the gesture, so later scroll, fling and tap callbacks are
        // delivered for it.
        return true;
    }

    /**
     * Zooms the map in around the tapped point.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Timber.d("onDoubleTap()");
        // Zooms in by one level around the tapped point over 800 ms. Unlike taps, running
        // transitions are not cancelled first.
        mapGesturesAdapter.zoomBy(DOUBLE_TAP_ZOOM_PROGRESS, e.getX(), e.getY(), DOUBLE_TAP_ANIMATION_DURATION_TIME);
        return true;
    }

    /**
     * Consumes the events of a double tap gesture.
     */
    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return true;
    }

    /**
     * Invoked when a single tap occurs and
     * {@link #onDoubleTap} did not occur soon.
     * Returns {@code false} so the event is not consumed.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    /**
     * Checks whether or not to notify the map with touch event.
     *
     * @param event MotionEvent that triggers the touch action notification
     * @return <code>true</code> if map should notify, <code>false</code> otherwise
     */
    private boolean shouldNotifyMapEvent(MotionEvent event) {
        boolean shouldInterceptTouchEvent = mapGesturesAdapter.getGesturesDetectionSettings().
            isEventsInterceptingEnabled();
        boolean hasRenderedFeatures = mapGesturesAdapter.hasRenderedFeatures(event.getX(), event.getY());
        // Notify when intercepting is enabled or nothing is rendered at the touch point.
        return shouldInterceptTouchEvent || !hasRenderedFeatures;
    }
}
