/*
 * Balloon adapter that returns the same layout resource, given once at construction, for every
 * marker and balloon; its bind step does nothing, so subclasses fill the view.
 */
package com.obsatro.online.sdk.map;

import android.view.View;

import androidx.annotation.LayoutRes;

public class SingleLayoutBalloonViewAdapter extends BaseBalloonViewAdapter<BaseMarkerBalloon> {

    private int layout;

    public SingleLayoutBalloonViewAdapter(@LayoutRes int layout) {
        this.layout = layout;
    }

    @Override
    public void onBindView(View view, Marker marker, BaseMarkerBalloon markerBalloon) {
    }

    @Override
    public int getLayout(Marker marker, BaseMarkerBalloon markerBalloon) {
        return layout;
    }
}
