/*
 * Routes raw touch events into a gestures manager whose five listeners turn drags, rotations,
 * shoves, scales and taps into camera changes on a MapGesturesAdapter, and sends the resulting
 * click, tap, drag and viewport notifications to registered callback containers. Each listener
 * receives this detector, so the listeners' notify calls come back into the methods here. Viewport
 * changes from camera callbacks are reported only after onDidFinishInitializingMap sets the loaded
 * flag, and delivery goes through a throttle. That throttle uses a Handler created in the main
 * constructor, so that constructor must run on a thread with a Looper.
 */
package com.obsatro.core.maps.gestures;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.android.email.Throttle;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableSet;
import com.obsatro.core.maps.MapBlockableGestureAdapter;
import com.obsatro.core.maps.MapChangedListenerAdapter;
import com.obsatro.core.maps.MapGestureDetector;
import com.obsatro.core.maps.MapGesturesAdapter;
import com.obsatro.core.maps.NativeMapView;
import com.obsatro.core.maps.OnMapDragListener;
import com.obsatro.core.maps.OnMapTapListener;
import com.obsatro.online.sdk.common.callbacks.CallbackContainer;
import com.obsatro.online.sdk.common.callbacks.ListCallbackContainer;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.map.TomtomMapCallback;

import java.util.Set;

import lombok.Builder;
import lombok.Getter;

import org.jetbrains.annotations.NotNull;

/**
 * MapGestureDetector implementation for multitouch devices.
 */
@SuppressWarnings({"PMD.ExcessivePublicCount", "PMD.TooManyMethods"})
public class MultitouchMapGestureDetector extends MapChangedListenerAdapter implements MapGestureDetector {
    /**
     * Minimum throttle timeout for viewport change notifications.
     *
     * @see Throttle
     */
    public static final int MIN_EVENT_TIMEOUT = 25;

    /**
     * Maximum throttle timeout for viewport change notifications.
     *
     * @see Throttle
     */
    public static final int MAX_EVENT_TIMEOUT = 35;

    /**
     * Angle in degrees the fingers have to rotate in order for the rotate gesture to be recognized.
     */
    private static final float ROTATE_ANGLE_THRESHOLD = 5f;
    /**
     * Maximum angle of the shove gesture.
     */
    private static final float SHOVE_MAX_ANGLE = 180f;
    /**
     * Minimum pixel movement before the shove gesture is recognized.
     */
    private static final float SHOVE_PIXEL_THRESHOLD = 30f;
    /** Name of the throttle used for viewport change events. */
    private static final String VIEW_THROTTLE_EVENTS_NAME = "viewChangeThrottle";

    // gesture type ids of the gestures manager
    private final Set<Integer> shoveRotateExclusive = ImmutableSet.of(3, 2);
    // Passed together with the set above to setMutuallyExclusiveGestures in the constructor; both
    // sets contain id 3.
    private final Set<Integer> shoveScaleExclusive = ImmutableSet.of(3, 1);

    // Stays false until onDidFinishInitializingMap runs, so camera callbacks that arrive earlier
    // produce no viewport notification.
    private boolean mapLoaded = false;
    // Supplies the screen size used to find the center pixel for viewport reports. The touch
    // listener gets the whole object and the zoom listener gets its density.
    private DisplayMetrics displayMetrics;
    // Bound to the constructing thread's Looper; the viewport throttle schedules its work through
    // it.
    private Handler throttleHandler;

    // Every camera read and write goes through this adapter, which is shared with the shove,
    // rotate, touch and zoom listeners. The test constructor leaves it null.
    private MapGesturesAdapter mapGesturesAdapter;

    /* package */ CallbackContainer<OnMapTapListener> onPrivateMapClickListener = new ListCallbackContainer<>();
    /* package */ CallbackContainer<OnMapDragListener> onPrivateMapDragListeners = new ListCallbackContainer<>();
    // Click listeners receive a LatLng, while the package-level tap container above receives only
    // screen coordinates. Adds to this container skip the remove step used for tap and drag
    // listeners.
    private CallbackContainer<TomtomMapCallback.OnMapClickListener> onMapClickListener =
        new ListCallbackContainer<>();
    private CallbackContainer<TomtomMapCallback.OnMapLongClickListener> onMapLongClickListener =
        new ListCallbackContainer<>();
    private CallbackContainer<TomtomMapCallback.OnMapViewPortChanged> onMapViewPortChangedListeners =
        new ListCallbackContainer<>();


    /* package */ RotateGestureListener rotateGestureListener;
    /* package */ ShoveGestureListener shoveGestureListener;
    /* package */ ZoomGestureListener zoomGestureListener;
    /* package */ TouchGestureListener touchGestureListener;
    /* package */ MoveGestureListener moveGestureListener;
    /* package */ GesturesManager gesturesManager;
    // Each viewport notification is handed to the throttle as a Runnable, and the throttle decides
    // when to run it within the 25 to 35 timeout bounds.
    private Throttle mapViewPortChangedThrottle;

    // Wraps the native view in a MapBlockableGestureAdapter and delegates to the adapter-based
    // constructor.
    public MultitouchMapGestureDetector(Context context, NativeMapView nativeMapView) {
        this(context, new MapBlockableGestureAdapter(nativeMapView));
    }

    // The order matters: the adapter and display metrics are set first because the listeners take
    // them as arguments. The listeners are registered on the manager before the detector
    // thresholds are tuned.
    public MultitouchMapGestureDetector(Context context, MapGesturesAdapter mapGesturesAdapter) {
        this.mapGesturesAdapter = mapGesturesAdapter;
        // The no-argument Handler constructor needs a Looper on the current thread and throws if
        // there is none.
        throttleHandler = new Handler();
        mapViewPortChangedThrottle = new Throttle(VIEW_THROTTLE_EVENTS_NAME, throttleHandler,
            MIN_EVENT_TIMEOUT, MAX_EVENT_TIMEOUT);
        // Must come before the touch and zoom listeners are built, because they receive the
        // metrics and the density.
        displayMetrics = context.getResources().getDisplayMetrics();

        // The shove listener reads this detector's gesturesManager field only while a shove is in
        // progress, so the field can still be null at this point.
        shoveGestureListener = new ShoveGestureListener(this, this.mapGesturesAdapter);
        rotateGestureListener = new RotateGestureListener(this, this.mapGesturesAdapter);
        touchGestureListener = new TouchGestureListener(this, this.mapGesturesAdapter, displayMetrics);
        moveGestureListener = new MoveGestureListener(this);
        zoomGestureListener = new ZoomGestureListener(this, this.mapGesturesAdapter, displayMetrics.density);

        gesturesManager = new GesturesManager(context);
        gesturesManager.setMoveGestureListener(moveGestureListener);
        gesturesManager.setRotateGestureListener(rotateGestureListener);
        gesturesManager.setShoveGestureListener(shoveGestureListener);
        gesturesManager.setStandardScaleGestureListener(zoomGestureListener);
        gesturesManager.setStandardGestureListener(touchGestureListener);

        // Detector-level thresholds. RotateGestureListener adds its own 30-degree accumulated
        // threshold before it changes the bearing.
        gesturesManager.getRotateGestureDetector().setAngleThreshold(ROTATE_ANGLE_THRESHOLD);
        gesturesManager.getShoveGestureDetector().setPixelDeltaThreshold(SHOVE_PIXEL_THRESHOLD);
        gesturesManager.getShoveGestureDetector().setMaxShoveAngle(SHOVE_MAX_ANGLE);
        gesturesManager.setMutuallyExclusiveGestures(shoveScaleExclusive, shoveRotateExclusive);
    }

    // Injects only the listeners and the manager. The adapter, metrics, handler and throttle stay
    // null, so only touch forwarding and the listener containers can be used on such an instance.
    @VisibleForTesting
    MultitouchMapGestureDetector(ForTestCreator creator) {
        shoveGestureListener = creator.getShoveGestureListener();
        rotateGestureListener = creator.getRotateGestureListener();
        touchGestureListener = creator.getGestureListener();
        zoomGestureListener = creator.getZoomGestureListener();
        moveGestureListener = creator.getMoveGestureListener();
        gesturesManager = creator.getGesturesManager();
    }

    @Override
    public void addOnMapTapListener(OnMapTapListener listener) {
        // Removes any earlier registration of the same listener before adding it, so adding it
        // twice does not register it twice.
        onPrivateMapClickListener.removeCallback(listener);
        onPrivateMapClickListener.addCallback(listener);
    }

    @Override
    public void removeOnMapTapListener(OnMapTapListener listener) {
        onPrivateMapClickListener.removeCallback(listener);
    }

    @Override
    public void addOnMapDragListener(OnMapDragListener onMapDragListener) {
        // Uses the same remove-then-add step as tap listeners.
        onPrivateMapDragListeners.removeCallback(onMapDragListener);
        onPrivateMapDragListeners.addCallback(onMapDragListener);
    }

    @Override
    public void removeOnMapDragListener(OnMapDragListener onMapDragListener) {
        onPrivateMapDragListeners.removeCallback(onMapDragListener);
    }

    @Override
    public void addOnMapViewPortChangedListener(@NonNull TomtomMapCallback.OnMapViewPortChanged listener) {
        // Added directly, without the remove step used for tap and drag listeners.
        onMapViewPortChangedListeners.addCallback(listener);
    }

    @Override
    public void removeOnMapClickListener(@NonNull TomtomMapCallback.OnMapClickListener listener) {
        onMapClickListener.removeCallback(listener);
    }

    @Override
    public void removeOnMapLongClickListener(@NonNull TomtomMapCallback.OnMapLongClickListener listener) {
        onMapLongClickListener.removeCallback(listener);
    }

    @Override
    public void removeOnMapViewPortChangedListener(@NonNull TomtomMapCallback.OnMapViewPortChanged listener) {
        onMapViewPortChangedListeners.removeCallback(listener);
    }

    @Override
    public boolean onTouchEvent(@NotNull MotionEvent motionEvent) {
        // Every motion event goes to the manager, and its return value tells the caller whether
        // the event was consumed.
        return gesturesManager.onTouchEvent(motionEvent);
    }

    @Override
    public void addOnMapClickListener(TomtomMapCallback.OnMapClickListener onMapClickListener) {
        this.onMapClickListener.addCallback(onMapClickListener);
    }

    @Override
    public void addOnMapLongClickListener(TomtomMapCallback.OnMapLongClickListener onMapLongClickListener) {
        this.onMapLongClickListener.addCallback(onMapLongClickListener);
    }

    @Override
    public void notifyMapClicked(double latitude, double longitude, Float x, Float y) {
        // Only the coordinates reach click listeners, wrapped in a new LatLng; the pixel arguments
        // are not passed on.
        onMapClickListener.doOnEachCallback(listener -> listener.onMapClick(new LatLng(latitude, longitude)));
    }

    @Override
    public void notifyMapTapped(double latitude, double longitude, Float x, Float y) {
        // Tap listeners get only the pixel position; latitude and longitude are not passed on.
        onPrivateMapClickListener.doOnEachCallback(listener -> listener.onMapTap(x, y));
    }

    @Override
    public void notifyMapLongClicked(double latitude, double longitude, Float x, Float y) {
        // Long-click listeners get a LatLng and not the pixel position.
        onMapLongClickListener.doOnEachCallback(listener -> listener.onMapLongClick(new LatLng(latitude, longitude)));
    }

    @Override
    public void notifyMapLongTapped(double latitude, double longitude, Float x, Float y) {
        // Long taps go to the same private container as short taps, through onMapLongTap.
        onPrivateMapClickListener.doOnEachCallback(listener -> listener.onMapLongTap(x, y));
    }

    @Override
    public void notifyMapDragging(PointF point) {
        onPrivateMapDragListeners.doOnEachCallback(listener -> listener.onMapDragging(point));
    }

    @Override
    public void notifyMapDragEnded() {
        onPrivateMapDragListeners.doOnEachCallback(OnMapDragListener::onMapDragEnded);
    }

    @NonNull
    @Override
    public CallbackContainer<TomtomMapCallback.OnMapLongClickListener> getOnMapLongClickListeners() {
        // Returns the live container, so callers that add or remove through it change who is
        // notified.
        return this.onMapLongClickListener;
    }

    @NonNull
    @Override
    public CallbackContainer<TomtomMapCallback.OnMapClickListener> getOnMapClickListeners() {
        return this.onMapClickListener;
    }

    @Override
    public void notifyMapDragStarted() {
        onPrivateMapDragListeners.doOnEachCallback(OnMapDragListener::onMapDragStarted);
    }

    @NonNull
    @Override
    public CallbackContainer<TomtomMapCallback.OnMapViewPortChanged> getOnMapViewPortChangedListeners() {
        return onMapViewPortChangedListeners;
    }

    @Override
    public GesturesDetectionSettings getGesturesDetectionSettings() {
        // Settings live in the adapter; this detector keeps no copy.
        return mapGesturesAdapter.getGesturesDetectionSettings();
    }

    @Override
    public void updateGesturesDetectionSettings(GesturesDetectionSettings gesturesDetectionSettings) {
        mapGesturesAdapter.updateGesturesDetectionSettings(gesturesDetectionSettings);
    }

    @Override
    public void onCameraIsChanging() {
        // Camera movement before the map finishes initializing is dropped rather than queued.
        if (mapLoaded) {
            notifyMapViewPortChanged();
        }
    }

    @Override
    public void onCameraDidChange() {
        if (mapLoaded) {
            notifyMapViewPortChanged();
        }
    }

    @Override
    public void onDidFinishInitializingMap() {
        // The superclass handling runs first, and only then are camera callbacks allowed to report
        // viewport changes.
        super.onDidFinishInitializingMap();
        mapLoaded = true;
    }

    // Camera state is read immediately, but listeners are called later by the throttle. The lambda
    // captures these local values, so a delayed run reports the state as of this call. Called
    // directly, this method does not check the loaded flag.
    @Override
    public void notifyMapViewPortChanged() {
        // The center is the middle screen pixel; on a 1080x1920 display that is (540, 960), which
        // is converted to a geographic position.
        LatLng cameraCenterPosition =
            mapGesturesAdapter.getLatLngFromPx(displayMetrics.widthPixels / 2f, displayMetrics.heightPixels / 2f);
        // Zoom comes back from the adapter as an int. Tilt, coordinates and bearing are narrowed
        // from double to float for the listener signature.
        int zoom = mapGesturesAdapter.getZoom();
        float tilt = (float) mapGesturesAdapter.getTilt();
        float latitude = (float) cameraCenterPosition.getLatitude();
        float longitude = (float) cameraCenterPosition.getLongitude();
        float compassDirection = (float) mapGesturesAdapter.getRawBearing();
        if (onMapViewPortChangedListeners != null) {
            // Only the listener invocation is deferred, through the throttle; the camera reads
            // above have already happened.
            mapViewPortChangedThrottle.onEvent(
                () -> onMapViewPortChangedListeners.doOnEachCallback(
                    listener -> listener.onMapViewPortChanged(latitude, longitude, zoom, tilt, compassDirection)));
        }
    }

    /**
     * Helper class that holds the gesture listeners and the gestures manager used to create a gesture detector
     * in tests. Use {@link ForTestCreator#builder()} to create an instance.
     */
    @Builder(builderClassName = "ForTestCreatorBuilder")
    @Getter
    @VisibleForTesting
    /* package */ static class ForTestCreator {
        private RotateGestureListener rotateGestureListener;
        private ShoveGestureListener shoveGestureListener;
        private ZoomGestureListener zoomGestureListener;
        /**
         * The test constructor reads this as the touch listener through the Lombok getter
         * getGestureListener.
         */
        private TouchGestureListener gestureListener;
        private MoveGestureListener moveGestureListener;
        private GesturesManager gesturesManager;
    }
}
