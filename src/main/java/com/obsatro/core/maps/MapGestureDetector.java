/*
 * Declares the map's gesture hub. Raw touches arrive through onTouchEvent, and listeners of five
 * kinds (tap, drag, viewport change, click and long click) are registered through add and remove
 * pairs. The notify methods report a geographic position with its screen pixel, a drag phase or a
 * viewport change. It extends OnMapChangedListener, so an implementation can also be registered
 * for map changes. Click, long click and viewport listeners can be reached as CallbackContainers,
 * and the gesture settings can be read or replaced.
 */
package com.obsatro.core.maps;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.obsatro.core.maps.gestures.GesturesDetectionSettings;
import com.obsatro.online.sdk.common.callbacks.CallbackContainer;
import com.obsatro.online.sdk.map.TomtomMapCallback;

/**
 * Turns touch events into map gestures and dispatches map click, tap, drag and viewport events
 * to the registered listeners.
 */
public interface MapGestureDetector extends TomtomMapCallback.OnMapChangedListener {
    void addOnMapTapListener(OnMapTapListener listener);
    void removeOnMapTapListener(OnMapTapListener listener);
    void addOnMapDragListener(OnMapDragListener onMapDragListener);
    void removeOnMapDragListener(OnMapDragListener onMapDragListener);
    void addOnMapViewPortChangedListener(TomtomMapCallback.OnMapViewPortChanged listener);
    void removeOnMapClickListener(TomtomMapCallback.OnMapClickListener listener);
    void removeOnMapLongClickListener(TomtomMapCallback.OnMapLongClickListener listener);
    void removeOnMapViewPortChangedListener(TomtomMapCallback.OnMapViewPortChanged listener);
    boolean onTouchEvent(MotionEvent motionEvent);
    void addOnMapClickListener(TomtomMapCallback.OnMapClickListener onMapClickListener);
    void addOnMapLongClickListener(TomtomMapCallback.OnMapLongClickListener onMapLongClickListener);
    void notifyMapClicked(double latitude, double longitude, Float x, Float y);
    void notifyMapTapped(double latitude, double longitude, Float x, Float y);
    void notifyMapLongClicked(double latitude, double longitude, Float x, Float y);
    void notifyMapLongTapped(double latitude, double longitude, Float x, Float y);
    /**
     * The three drag notifications match the three methods of OnMapDragListener: one start, any
     * number of dragging calls that each carry the current point, then one end.
     */
    void notifyMapDragging(PointF point);
    void notifyMapDragEnded();
    CallbackContainer<TomtomMapCallback.OnMapLongClickListener> getOnMapLongClickListeners();
    CallbackContainer<TomtomMapCallback.OnMapClickListener> getOnMapClickListeners();
    void notifyMapDragStarted();
    CallbackContainer<TomtomMapCallback.OnMapViewPortChanged> getOnMapViewPortChangedListeners();
    GesturesDetectionSettings getGesturesDetectionSettings();
    void updateGesturesDetectionSettings(GesturesDetectionSettings gesturesDetectionSettings);
    void notifyMapViewPortChanged();
}
