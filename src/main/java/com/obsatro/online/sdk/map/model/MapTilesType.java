package com.obsatro.online.sdk.map.model;

import androidx.annotation.NonNull;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Contents of the map tiles property.
 */
@AllArgsConstructor
public enum MapTilesType {

    /**
     * map tiles property is set to none.
     */
    NONE("none"),
    /**
     * map tiles property is set to vector.
     */
    VECTOR("vector"),
    /**
     * map tiles property is set to raster.
     */
    RASTER("raster");

    /**
     * Value of the MapTilesType
     */
    @Getter
    private final String value;

    /**
     * Never returns null. The input is lower-cased first, so "Vector" gives VECTOR. A null input
     * throws NullPointerException, and an unmatched one throws RuntimeException.
     */
    @NonNull
    public static MapTilesType fromString(String value) {
        for (MapTilesType type : values()) {
            if (type.getValue().equals(value.toLowerCase())) {
                return type;
            }
        }

        throw new RuntimeException("Cannot restore MapTilesType from: " + value);
    }
}
