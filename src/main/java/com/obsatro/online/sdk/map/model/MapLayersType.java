package com.obsatro.online.sdk.map.model;

import java.util.Locale;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Contents of the map layers property.
 */
@AllArgsConstructor
public enum MapLayersType {

    /**
     * map layers property is set to none.
     */
    NONE("none"),
    /**
     * map layers property is set to basic.
     */
    BASIC("basic"),
    /**
     * map layers property is set to labels.
     */
    LABELS("labels"),
    /**
     * map layers property is set to hybrid.
     */
    HYBRID("hybrid");
    /**
     * Value of the MapLayersType
     */
    @Getter
    private final String value;

    /**
     * Matches the lower-cased input against each value, so "Hybrid" gives HYBRID. A null input
     * throws NullPointerException, and an unknown one throws RuntimeException instead of returning
     * null.
     */
    public static MapLayersType fromString(String value) {
        for (MapLayersType type : values()) {
            if (type.getValue().equals(value.toLowerCase(Locale.ROOT))) {
                return type;
            }
        }

        throw new RuntimeException("Cannot restore MapLayersType from: " + value);
    }
}
