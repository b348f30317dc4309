/*
 * Maps tile families to integer codes, with NONE at 0. fromInt looks for an equal code, so
 * fromInt(2) gives VECTOR, and any unlisted code, such as -1, throws IllegalArgumentException.
 */
package com.obsatro.core.maps;

import androidx.annotation.NonNull;

import lombok.Getter;

public enum TileFamily {
    NONE(0),
    RASTER(1),
    VECTOR(2);

    @Getter
    private final int value;

    TileFamily(int value) {
        this.value = value;
    }

    @NonNull
    public static TileFamily fromInt(final int value) {
        for (TileFamily family : TileFamily.values()) {
            if (family.getValue() == value) {
                return family;
            }
        }
        throw new IllegalArgumentException("Unsupported " + TileFamily.class.getSimpleName() + " value: " + value);
    }
}
