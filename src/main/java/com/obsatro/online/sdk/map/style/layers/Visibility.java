package com.obsatro.online.sdk.map.style.layers;

import com.obsatro.online.sdk.annotations.Beta;

/**
 * Whether a layer is drawn; the int value is the one native code uses.
 */
@Beta(month = 12, year = 2019)
public enum Visibility {
    VISIBLE(0),
    NONE(1);

    private final int value;

    Visibility(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static Visibility fromInt(int value) {
        for (Visibility visibility : values()) {
            if (visibility.value == value) {
                return visibility;
            }
        }
        throw new IllegalArgumentException("Unknown visibility: " + value);
    }
}
