package com.obsatro.online.sdk.map;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import timber.log.Timber;

/**
 * Base {@link BalloonViewAdapter} that inflates the layout returned by
 * {@link #getLayout(Marker, MarkerBalloon)} as the balloon view.
 *
 * @param <T> a {@link MarkerBalloon} to get data from to pass to the balloon view.
 */
public abstract class BaseBalloonViewAdapter<T extends MarkerBalloon> implements BalloonViewAdapter<T, Marker> {
    /**
     * Not serialized with the adapter. It is null until onCreateView assigns it, and every offset
     * method reads it through getBalloonView().
     */
    transient View balloonView;

    /**
     * Override this method to inflate your custom layout for the
     * balloon view.
     *
     * @param marker The marker the balloon is about to be shown for.
     * @return the layout resource for your root balloon {@link View}
     */
    public abstract <M extends T> int getLayout(Marker marker, M balloon);

    /**
     * attachToRoot is true, so LayoutInflater adds the layout to parent and returns parent itself;
     * the inflated layout root is then taken as the last child of parent.
     */
    private View inflateBalloonView(ViewGroup parent, @LayoutRes int layout) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        inflater.inflate(layout, parent, true);
        return parent.getChildAt(parent.getChildCount() - 1);
    }

    /**
     * Creates the balloon {@link View} view for this overlay and
     * assigns the return value of {@link
     * BaseBalloonViewAdapter#getLayout(Marker, MarkerBalloon)} to it. You can either overwrite this
     * method and return your own balloon view or return the layout and the
     * inflation and storing of the new balloon view will then be handled for you.
     *
     * @param parent - the parent view the inflated layout is attached to.
     * @param marker - the marker where the balloon is displayed
     */
    @Override
    public <M extends T> View onCreateView(ViewGroup parent,
                                           Marker marker,
                                           M balloon) {
        balloonView = inflateBalloonView(parent, getLayout(marker, balloon));
        return balloonView;
    }

    /**
     * Override this method to set or change your balloon label.
     *
     * @param balloonView The balloon view to change label on.
     * @param marker      The marker the balloon is representing.
     */
    @Override
    public abstract <M extends T> void onBindView(View balloonView,
                                                  Marker marker, M balloon);

    /**
     * Scales the icon height by the anchor's vertical offset, then lifts the balloon by its full
     * height. Example: yIconOffset 0.5, icon height 40, balloon height 100 gives (int) 20 - 100 =
     * -80.
     */
    int getYOffset(Marker anchor) {
        Timber.v("getYOffset: balloon view height - %s", getBalloonView().getHeight());
        return (int) (anchor.getAnchor().yIconOffset * anchor.getIconHeight()) - getBalloonView().getHeight();
    }

    /**
     * Horizontally centres the balloon on the anchor point. Example: xIconOffset 0.5, icon width
     * 40, balloon width 121 gives 20 - 60 = -40, because width / 2 truncates.
     */
    int getXOffset(Marker anchor) {
        Timber.v("getXOffset: balloon view width - %s", getBalloonView().getWidth());
        return (int) (anchor.getAnchor().xIconOffset * anchor.getIconWidth()) - getBalloonView().getWidth() / 2;
    }

    /**
     * Returns a Point to offset the balloon view with.
     *
     * @param anchor - the map item
     * @return the point
     */
    @NonNull
    @Override
    public Point getBalloonOffset(Marker anchor) {
        // Decals ignore the icon anchor: the balloon is centred and sits its full height above the
        // point. Like the other branch, this needs onCreateView to have run first.
        if (anchor.isDecal()) {
            return new Point(-getBalloonView().getWidth() / 2, -getBalloonView().getHeight());
        }
        return new Point(getXOffset(anchor), getYOffset(anchor));
    }

    @Override
    public View getBalloonView() {
        return balloonView;
    }
}
