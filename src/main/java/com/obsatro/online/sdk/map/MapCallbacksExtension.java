package com.obsatro.online.sdk.map;

import com.obsatro.online.sdk.annotations.DeprecatedSince;
import com.obsatro.online.sdk.common.callbacks.CallbackContainer;
import com.obsatro.online.sdk.map.TomtomMapCallback.OnMapChangedListener;
import com.obsatro.online.sdk.map.TomtomMapCallback.OnMapClickListener;
import com.obsatro.online.sdk.map.TomtomMapCallback.OnMapLongClickListener;
import com.obsatro.online.sdk.map.TomtomMapCallback.OnMapViewPortChanged;

/**
 * Package-private contract for map event listeners. Each listener kind has add and remove methods,
 * plus a getter that exposes the container holding every listener registered so far.
 */
interface MapCallbacksExtension {
    /**
     * Add the listener to being informed about map change progress like start
     * changing, map changed or finish changing.
     *
     * @param listener listener containing methods will be executed at proper map state
     */
    void addOnMapChangedListener(OnMapChangedListener listener);

    /**
     * Remove the listener to being not informed about map change progress like start
     * changing, map changed or finish changing.
     *
     * @param listener listener containing methods which happened for map change
     */
    void removeOnMapChangedListener(OnMapChangedListener listener);

    /**
     * Set the listener to being informed about map change progress like start
     * changing, map changed or finish changing.
     * This method has been deprecated - please use {#addOnMapChangedListener}
     * or {#removeOnMapChangedListener}
     *
     * @param listener listener containing methods will be executed at proper map state
     */
    @Deprecated
    @DeprecatedSince(month = 1, year = 2019)
    void setOnMapChangedListener(OnMapChangedListener listener);

    /**
     * Add the listener to being informed about map change viewport like start
     * changing, map changed or finish changing.
     *
     * @param listener listener containing methods will be executed at proper map state
     */
    void addOnMapViewPortChangedListener(OnMapViewPortChanged listener);

    /**
     * Remove the listener to being not informed about map change viewport like start
     * changing, map changed or finish changing.
     *
     * @param listener listener containing methods which happened for map ViewPortChange
     */
    void removeOnMapViewPortChangedListener(OnMapViewPortChanged listener);

    /**
     * Add the listener to receive callbacks when user longs click on map.
     *
     * @param listener listener containing methods.
     */
    void addOnMapLongClickListener(OnMapLongClickListener listener);

    /**
     * Remove the listener to not receive callbacks when user longs click on map.
     *
     * @param listener listener containing methods.
     */
    void removeOnMapLongClickListener(OnMapLongClickListener listener);

    /**
     * Add the listener to receive callbacks when user individual click on map.
     *
     * @param listener listener containing methods.
     */
    void addOnMapClickListener(OnMapClickListener listener);

    /**
     * Remove the listener to not receive callbacks when user individual click on map
     *
     * @param listener listener containing methods
     */
    void removeOnMapClickListener(OnMapClickListener listener);

    /**
     * Returns the container of all registered map-changed listeners, not a single listener,
     * despite the singular name.
     */
    CallbackContainer<OnMapChangedListener> getOnMapChangedListener();

    /**
     * Returns the container of all registered viewport listeners. Callers can iterate it to notify
     * every listener.
     */
    CallbackContainer<OnMapViewPortChanged> getOnMapViewPortChangedListener();

    /**
     * Returns the container of all registered long-click listeners, the same listeners managed by
     * the add and remove methods above.
     */
    CallbackContainer<OnMapLongClickListener> getOnMapLongClickListener();

    /**
     * Returns the container of all registered click listeners, the same listeners managed by the
     * add and remove methods above.
     */
    CallbackContainer<OnMapClickListener> getOnMapClickListener();
}
