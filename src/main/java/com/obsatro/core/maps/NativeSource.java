/*
 * Wraps a native source by its long handle, forwarding getId to native code. dispose releases the
 * handle once, and finalize also calls it; unlike the layer wrapper, dispose here takes no lock.
 */
package com.obsatro.core.maps;

import androidx.annotation.Keep;

import com.obsatro.online.sdk.map.style.sources.Source;
import com.obsatro.online.sdk.map.style.sources.SourceVisitor;

@Keep
class NativeSource implements Source {

    protected long nativeHandle;

    @Keep
    NativeSource(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            dispose();
        } finally {
            super.finalize();
        }
    }

    @Override
    public String getId() {
        return nativeId(nativeHandle);
    }

    @Override
    public long getNativeHandle() {
        return this.nativeHandle;
    }

    @Override
    public void dispose() {
        if (nativeHandle != 0) {
            nativeDispose(nativeHandle);
            nativeHandle = 0;
        }
    }

    /**
     * The visitor is never called, so visiting this source does nothing.
     */
    @Override
    public void accept(SourceVisitor visitor) {
    }

    public static native void nativeDispose(long handle);

    public static native String nativeId(long handle);

}
