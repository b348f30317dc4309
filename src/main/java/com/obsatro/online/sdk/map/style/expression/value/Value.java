/*
 * Base wrapper for the handle of a native value. dispose releases the handle and sets it to zero.
 * finalize also calls dispose when the object is collected, then runs Object's finalize in the
 * finally block.
 */
package com.obsatro.online.sdk.map.style.expression.value;

import com.obsatro.online.sdk.annotations.Beta;
import com.obsatro.online.sdk.common.jni.JniNativeHandleOwner;

@Beta(month = 12, year = 2019)
public class Value implements JniNativeHandleOwner {

    private long nativeHandle;

    /**
     * Package-private, so only value types in this package can create instances.
     */
    Value(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    @Override
    @Beta(month = 12, year = 2019)
    public long getNativeHandle() {
        return nativeHandle;
    }

    @Override
    @Beta(month = 12, year = 2019)
    public void dispose() {
        nativeDispose(nativeHandle);
        nativeHandle = 0;
    }

    @Beta(month = 12, year = 2019)
    @Override
    protected void finalize() throws Throwable {
        try {
            dispose();
        } finally {
            super.finalize();
        }
    }

    private static native boolean nativeDispose(long nativeHandle);
}
