package com.obsatro.online.sdk.map;

import android.graphics.PointF;

import androidx.annotation.VisibleForTesting;

import com.google.common.base.Optional;
import com.obsatro.core.maps.OnMapDragListener;
import com.obsatro.online.sdk.common.callbacks.CallbackContainer;
import com.obsatro.online.sdk.common.callbacks.ListCallbackContainer;
import com.obsatro.online.sdk.common.func.FuncUtils;
import com.obsatro.online.sdk.common.location.LatLng;

import java.util.List;

import timber.log.Timber;

/**
 * An internal class of {@link TomtomMap} responsible for handling the process of
 * dragging a {@link Marker}.
 */
class MarkerDragController implements OnMapDragListener {

    private final MapViewController mapViewController;
    private CallbackContainer<TomtomMapCallback.OnMarkerDragListener> dragListeners;
    private final MarkerSettings markerSettings;
    private Marker marker;
    private boolean dragging;

    MarkerDragController(MapViewController mapViewController,
                         MarkerSettings markerSettings) {
        this.mapViewController = mapViewController;
        dragListeners = new ListCallbackContainer<>();
        this.markerSettings = markerSettings;
    }

    /**
     * Drag the dragged {@link Marker} by the relative offset given as a {@link PointF}
     * to the marker's current position.
     * @param focusDelta A {@link PointF} holding the relative x and y offset of the marker.
     */
    private void dragTo(PointF focusDelta) {
        Timber.v("dragTo(focusDelta = " + focusDelta + ")");
        if (!dragging) {
            Timber.d("There is no dragging in progress");
            return;
        }
        // The offset is applied in screen pixels and then converted back. For example, a marker at
        // pixel (100, 200) with delta (5, -3) moves to the LatLng under pixel (105, 197).
        final PointF markerPixelPosition = mapViewController.pixelForLatLng(marker.getPosition());
        final PointF newMarkerPixelPosition = new PointF(markerPixelPosition.x + focusDelta.x,
                markerPixelPosition.y + focusDelta.y);
        final LatLng newMarkerPosition = mapViewController.latLngForPixel(newMarkerPixelPosition);
        // The map view is moved first and the cached position is updated after it, so the next
        // drag step starts from the new spot. Without setPosition every delta would be applied to
        // the original position.
        mapViewController.moveMarker(marker.getId(),
                newMarkerPosition.getLatitude(),
                newMarkerPosition.getLongitude());
        ((MarkerImpl) marker).setPosition(newMarkerPosition);
    }

    /**
     * Start dragging of the given {@link Marker}.
     * @param marker The {@link Marker} of start of the dragging process.
     */
    private void startDragging(Marker marker) {
        // dragging becomes true even for a non-draggable marker. canDrag() then stays false, so no
        // listener fires and onMapDragEnded leaves the state as is until the next long tap over a
        // marker overwrites it.
        this.marker = marker;
        this.dragging = true;
    }

    private static void notifyStartDragging(Marker marker,
                                            TomtomMapCallback.OnMarkerDragListener listener) {
        listener.onStartDragging(marker);
    }

    private void notifyStopDragging(TomtomMapCallback.OnMarkerDragListener listener) {
        listener.onStopDragging(marker);
    }

    private Optional<Marker> findMarkerAtPoint(Float x, Float y) {
        final List<Long> marks = mapViewController.getMarkersByScreenPoint(x, y);
        // Only the first id under the point is used. An id with no listed marker yields absent,
        // and no drag starts.
        return !marks.isEmpty() ? markerSettings.findMarkerByID(marks.get(0))
                : Optional.absent();
    }

    private void handleDragStart(Marker marker) {
        Timber.d("onMapDragStarted");
        startDragging(marker);
        // Start listeners are told only when the marker is draggable.
        if (canDrag()) {
            getDragListeners().doOnEachCallback(
                    listener -> notifyStartDragging(marker, listener));
        }
    }

    private void notifyDragging(TomtomMapCallback.OnMarkerDragListener listener) {
        listener.onDragging(marker);
    }

    private void endDrag() {
        marker = null;
        dragging = false;
    }

    /**
     * Get a callbacks container for handling on marker drag events.
     * @return a callbacks container for handling on marker drag events
     */
    public CallbackContainer<TomtomMapCallback.OnMarkerDragListener> getDragListeners() {
        return dragListeners;
    }

    /**
     * Find a marker under the screen point specified and perform the actions for them.
     * @param x The x coordinate of the screen point.
     * @param y The y coordinate of the screen point.
     */
    void startDragAtScreenPoint(Float x, Float y) {
        Timber.v("perform(x = " + x + ", y = " + y + ")");
        // With no marker under the point, the drag state is left unchanged.
        FuncUtils.apply(findMarkerAtPoint(x, y),
                (marker) -> handleDragStart(marker));
    }

    /**
     * Check if there is dragging in progress and if the marker is draggable.
     * @return <b>TRUE</b> if there is dragging in progress and marker is draggable.
     */
    @VisibleForTesting
    boolean canDrag() {
        // marker is set together with dragging and cleared together with it, so the short-circuit
        // keeps marker from being read while it is null.
        return dragging && marker.isDraggable();
    }

    @Override
    public void onMapDragEnded() {
        Timber.v("onMapDragEnded()");
        if (canDrag()) {
            Timber.d("onMapDragEnded");
            getDragListeners().doOnEachCallback(listener ->
                    notifyStopDragging(listener));
            // Listeners are notified before endDrag, because notifyStopDragging reads the marker
            // field that endDrag clears.
            endDrag();
        }
    }

    /**
     * Dragging starts from a long tap through startDragAtScreenPoint, not from this callback.
     */
    @Override
    public void onMapDragStarted() {
    }

    @Override
    public void onMapDragging(PointF focusDelta) {
        Timber.v("onMapDragging(focusDelta = " + focusDelta + ")");
        if (canDrag()) {
            Timber.d("onMapDragging");
            // Listeners are notified before the move, so onDragging receives the marker at its
            // previous position.
            getDragListeners().doOnEachCallback(listener -> notifyDragging(listener));
            dragTo(focusDelta);
        }
    }
}
