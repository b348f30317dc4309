/*
 * Holds a native string value: create passes the Java string to native code, and the handle it
 * returns becomes the Value handle.
 */
package com.obsatro.online.sdk.map.style.expression.value;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.annotations.Beta;

@Beta(month = 12, year = 2019)
public final class StringValue extends Value {

    @Beta(month = 12, year = 2019)
    public static StringValue create(@NonNull String value) {
        return new StringValue(value);
    }

    private StringValue(String value) {
        super(nativeCreate(value));
    }

    private static native long nativeCreate(String value);
}
