/*
 * Maps tile content kinds to integer codes. fromInt scans the values in order and returns the
 * matching constant, so fromInt(1) gives TRAFFIC_FLOW while fromInt(3) throws
 * IllegalArgumentException.
 */
package com.obsatro.core.maps;

import androidx.annotation.NonNull;

import lombok.Getter;

public enum TileContent {
    MAP(0),
    TRAFFIC_FLOW(1),
    TRAFFIC_INCIDENT(2);

    @Getter
    private final int value;

    TileContent(int value) {
        this.value = value;
    }

    @NonNull
    public static TileContent fromInt(final int value) {
        for (TileContent content : TileContent.values()) {
            if (content.getValue() == value) {
                return content;
            }
        }
        throw new IllegalArgumentException("Unsupported " + TileContent.class.getSimpleName() + " value: " + value);
    }
}
