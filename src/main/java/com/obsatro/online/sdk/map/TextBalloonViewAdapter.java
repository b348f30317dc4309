/*
 * Shows a balloon's "text" property in the text view of the fixed balloon layout, reusing the
 * single-layout adapter for the layout choice.
 */
package com.obsatro.online.sdk.map;

import android.view.View;
import android.widget.TextView;

import timber.log.Timber;

/**
 * {@link BaseBalloonViewAdapter} implementation for a {@link SimpleMarkerBalloon}.
 */
public class TextBalloonViewAdapter extends SingleLayoutBalloonViewAdapter {

    TextView textView;

    public TextBalloonViewAdapter() {
        super(R.layout.balloon_layout);
    }

    @Override
    public void onBindView(View view, Marker marker, BaseMarkerBalloon markerBalloon) {
        Timber.v("onBindView(view = " + view + ", marker = " + marker + ", markerBalloon = " + markerBalloon + ")");
        // The field is reassigned on each bind, so it refers only to the most recently bound view.
        textView = view.findViewById(R.id.text);
        // "text" is the key under which SimpleMarkerBalloon stores its constructor argument.
        textView.setText(markerBalloon.getStringProperty("text"));
    }

}
