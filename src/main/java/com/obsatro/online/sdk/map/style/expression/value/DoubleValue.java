/*
 * Wraps a double as a style value created in native code; the constructor hands the returned
 * handle to Value.
 */
package com.obsatro.online.sdk.map.style.expression.value;

import com.obsatro.online.sdk.annotations.Beta;

@Beta(month = 12, year = 2019)
public final class DoubleValue extends Value {

    @Beta(month = 12, year = 2019)
    public static DoubleValue create(double value) {
        return new DoubleValue(value);
    }

    private DoubleValue(double value) {
        super(nativeCreate(value));
    }

    private static native long nativeCreate(double value);
}
