/*
 * Builds a native vector value from Value objects by copying their handles, in order, into a long
 * array for nativeCreate, and keeps the Java array next to the returned handle.
 */
package com.obsatro.online.sdk.map.style.expression.value;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.annotations.Beta;

@Beta(month = 12, year = 2019)
public final class VectorValue extends Value {

    private Value[] values;

    @Beta(month = 12, year = 2019)
    public static VectorValue create(@NonNull Value... values) {
        long[] handles = new long[values.length];
        // handles[i] matches values[i]; an empty argument list gives an empty array.
        for (int i = 0; i < values.length; i++) {
            handles[i] = values[i].getNativeHandle();
        }

        return new VectorValue(nativeCreate(handles), values);
    }

    private VectorValue(long nativeHandle, Value... values) {
        super(nativeHandle);
        this.values = values;
    }

    private static native long nativeCreate(long[] valueHandles);
}
