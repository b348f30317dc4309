/*
 * Creates a native style color from red, green, blue and alpha, given separately or unpacked from
 * an Android color int, and hands the native handle to Value.
 */
package com.obsatro.online.sdk.map.style.expression.value;

import android.graphics.Color;

import com.obsatro.online.sdk.annotations.Beta;

@Beta(month = 12, year = 2019)
public final class ColorValue extends Value {

    @Beta(month = 12, year = 2019)
    public static ColorValue create(int r, int g, int b, int a) {
        return new ColorValue(r, g, b, a);
    }

    /**
     * Unpacks an Android ARGB color int into its components.
     */
    @Beta(month = 12, year = 2019)
    public static ColorValue create(int color) {
        // Example: 0x80FF0000 gives r 255, g 0, b 0, a 128; the int is ARGB, but the components
        // are passed in r, g, b, a order.
        return create(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color));
    }

    private ColorValue(int r, int g, int b, int a) {
        super(nativeCreate(r, g, b, a));
    }

    private static native long nativeCreate(int r, int g, int b, int a);
}
