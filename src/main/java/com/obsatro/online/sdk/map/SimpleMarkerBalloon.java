package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

/**
 * {@link BaseMarkerBalloon} implementation with a {@link String} property {@link #toString()}.
 */
public class SimpleMarkerBalloon extends BaseMarkerBalloon {

    private static final String TEXT = "text";

    public SimpleMarkerBalloon(String text) {
        super();
        // Stored under the "text" key, the same key TextBalloonViewAdapter reads when it binds the
        // balloon.
        properties.put(TEXT, text);
    }

    /**
     * Return the string property of the markerBalloon.
     */
    @NonNull
    @Override
    public String toString() {
        return properties.get(TEXT);
    }
}
