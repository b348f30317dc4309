package com.obsatro.online.sdk.map;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

/**
 * Balloon view adapter for custom balloon views.
 * <p>
 * It provide the custom marker balloon view,
 * that will be visible after marker click.
 *
 * @param <T> type of marker balloon views.
 */
public abstract class MapBalloonViewAdapter<T extends MarkerBalloon> implements BalloonViewAdapter<T, MapPoint> {

    /**
     * This field is set only by onCreateView and stays null until then. The offset methods
     * dereference it and throw NullPointerException if called earlier.
     */
    transient View balloonView;

    private View inflateView(ViewGroup viewGroup, @LayoutRes int layout) {
        // With attachToRoot set to true, inflate adds the layout to viewGroup and returns viewGroup;
        // the inflated balloon is its last child.
        LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, true);
        return viewGroup.getChildAt(viewGroup.getChildCount() - 1);
    }

    /**
     * Method returning int representing vertical offset to be applied when creating
     * balloon view for marker on the map.
     *
     * @param mapPoint - Map Point where balloon occurs
     * @return Int value representing vertical offset
     */
    int getVerticalOffset(@NonNull MapPoint mapPoint) {
        // A negative height offset places the balloon above the point; for example, height 120
        // gives -120.
        return -getBalloonView().getHeight();
    }

    /**
     * Method returning int representing horizontal offset to be applied when creating
     * balloon view for marker on the map.
     *
     * @param mapPoint - Map Point where balloon occurs
     * @return Int value representing horizontal offset
     */
    int getHorizontalOffset(@NonNull MapPoint mapPoint) {
        // Centers the balloon horizontally. Division truncates toward zero: width 200 gives -100,
        // and width 201 also gives -100.
        return -getBalloonView().getWidth() / 2;
    }

    /**
     * Method returning point representing x and y offsets to be applied when creating
     * balloon view for marker on the map.
     *
     * @param mapPoint - Map Point where balloon occurs
     * @return Point value representing offsets
     */
    @NonNull
    @Override
    public Point getBalloonOffset(@NonNull MapPoint mapPoint) {
        return new Point(getHorizontalOffset(mapPoint), getVerticalOffset(mapPoint));
    }

    /**
     * Method returning view which was created and assigned for balloon.
     * If onCreateView was not called yet it will return null.
     *
     * @return view which was created as custom balloon for marker.
     * @see MarkerBalloon
     */
    @Override
    public View getBalloonView() {
        return balloonView;
    }

    protected abstract <M extends T> int getLayout(@NonNull MapPoint mapPoint, @NonNull M markerBalloon);

    /**
     * Does nothing by default. Subclasses override it to fill the view with marker data.
     */
    @Override
    public <M extends T> void onBindView(
            @NonNull View balloonView,
            @NonNull MapPoint mapPoint,
            @NonNull M markerBalloon) {
    }

    @Override
    public <M extends T> View onCreateView(
            @NonNull ViewGroup parent,
            @NonNull MapPoint mapPoint,
            @NonNull M marker) {

        balloonView = inflateView(parent, getLayout(mapPoint, marker));
        return balloonView;
    }
}
