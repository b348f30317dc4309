/*
 * Builds a native map value from a Java map of string keys to Value objects. create starts a
 * native builder, adds each key with its value's handle, commits the builder, and wraps the
 * returned handle together with the Java map.
 */
package com.obsatro.online.sdk.map.style.expression.value;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.annotations.Beta;

import java.util.Map;

@Beta(month = 12, year = 2019)
public final class MapValue extends Value {

    private Map<String, Value> values;

    @Beta(month = 12, year = 2019)
    public static MapValue create(@NonNull Map<String, Value> value) {
        long builder = nativeStartCreate();

        // Entries are added in the map's iteration order; a null value throws NullPointerException
        // at getNativeHandle.
        for (Map.Entry<String, Value> entry : value.entrySet()) {
            nativeAddKey(builder, entry.getKey(), entry.getValue().getNativeHandle());
        }

        return new MapValue(nativeCommitCreate(builder), value);
    }

    private MapValue(long nativeHandle, Map<String, Value> values) {
        super(nativeHandle);
        this.values = values;
    }

    private static native long nativeStartCreate();

    private static native void nativeAddKey(long builder, String key, long valueHandle);

    private static native long nativeCommitCreate(long nativeHandle);
}
