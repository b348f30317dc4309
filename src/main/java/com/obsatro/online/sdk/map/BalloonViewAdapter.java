package com.obsatro.online.sdk.map;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import javax.annotation.Nonnull;

/**
 * Adapter that creates, binds and positions the balloon view shown above map item E, taking its
 * data from balloon T. onCreateView runs first and onBindView fills in the view it produced.
 * getBalloonOffset places that view relative to the item, so implementations usually measure it
 * from the created view.
 */
public interface BalloonViewAdapter<T extends MarkerBalloon, E extends MapPoint> {

    /**
     * Creates a new view for a single {@link T} and saves a reference to it.
     * Inflating a view can be a somewhat slow process, so the new view
     * should be re-used as much as possible.
     *
     * @param parent  - the parent {@link android.view.ViewGroup}
     * @param mapItem - the updated {@link E}
     * @param <M>     See {@link T} for details.
     * @return the newly created balloon view for the given
     * {@link E}
     */
    <M extends T> View onCreateView(ViewGroup parent, E mapItem, M item);

    /**
     * Bind the data from the given {@link T} to your cached {@link
     * View}.
     *
     * @param balloonView - the previously created balloon view or null
     * @param mapItem     - the updated map item.
     * @param <M>         See {@link T} for details
     */
    <M extends T> void onBindView(View balloonView,
                                  E mapItem, M item);

    /**
     * Returns a Point to offset the balloon view with.
     *
     * @param anchor - the map item
     * @return the point
     */
    @NonNull
    Point getBalloonOffset(E anchor);

    /**
     * Returns created balloon view. Note that it can return null when balloon view
     * was not inflated, eg when {@link #onCreateView(android.view.ViewGroup, MapPoint, MarkerBalloon)}
     * was not called.
     *
     * @return the balloon view set by the balloon adapter
     */
    @Nonnull View getBalloonView();
}
