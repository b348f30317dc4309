/*
 * Shows a balloon view for the selected marker inside a container and clears it when the marker is
 * deselected. The owner's balloon view adapter creates and binds the view, and the new view is
 * stored on the owner. Only markers that allow a balloon get one.
 */
package com.obsatro.online.sdk.map;

import android.view.View;
import android.view.ViewGroup;

import com.obsatro.online.sdk.common.func.FuncUtils;

import timber.log.Timber;

class MarkerBalloonListener implements OnMarkerSelectedListener {
    private ViewGroup container;
    private MarkerManager owner;

    public MarkerBalloonListener(ViewGroup container, MarkerManager owner) {
        this.container = container;
        this.owner = owner;
    }

    private void updateBalloon(Marker marker, MarkerBalloon balloon) {
        // Clearing the container first keeps at most one balloon in it. The adapter creates the
        // view and then binds it.
        this.container.removeAllViews();
        View view = this.owner.getMarkerBalloonViewAdapter().onCreateView(this.container, marker, balloon);
        this.owner.balloonView = view;
        this.owner.getMarkerBalloonViewAdapter().onBindView(view, marker, balloon);
    }

    private void removeBalloon(MarkerBalloon balloon) {
        // Removal clears every view in the container, whichever balloon was shown.
        this.container.removeAllViews();
    }

    private void showBalloon(Marker marker, MarkerBalloon balloon) {
        updateBalloon(marker, balloon);
        Timber.v("Marker balloon has been created", new Object[0]);
    }

    public void createMarkerBalloon(Marker marker) {
        Timber.v("onCreateMarkerBalloon(marker = " + marker + ")", new Object[0]);
        if (marker.canShowBalloon()) {
            Timber.v("Marker balloon can be shown", new Object[0]);
            FuncUtils.apply(marker.getMarkerBalloon(), balloon -> showBalloon(marker, balloon));
        }
    }

    @Override
    public void onMarkerDeselected(Marker marker) {
        Timber.v("onMarkerDeselected(marker = " + marker + ")", new Object[0]);
        FuncUtils.apply(marker.getMarkerBalloon(), balloon -> removeBalloon(balloon));
    }

    @Override
    public void onMarkerSelected(Marker marker) {
        Timber.v("onMarkerSelected(marker = " + marker + ")", new Object[0]);
        // Selection goes through createMarkerBalloon, so the canShowBalloon check applies.
        createMarkerBalloon(marker);
    }
}
