package com.obsatro.online.sdk.map.copyrights;

import androidx.annotation.Keep;

import com.obsatro.online.sdk.common.jni.BaseRequestQuery;
import com.obsatro.online.sdk.common.util.StaticLibraryLoader;

import java.io.Serializable;

@Keep
class CaptionQuery extends BaseRequestQuery implements Serializable {

    private static final long serialVersionUID = -8099491689966144926L;

    static {
        // The native methods below need the mapssdk-android library loaded before first use.
        StaticLibraryLoader.loadLibraryOnlyForDalvik("mapssdk-android");
    }

    /**
     * Zero until prepare() runs; dispose() passes it on as is.
     */
    private long nativeHandle = 0L;

    public CaptionQuery() {
    }

    @Override
    public boolean isAutoDisposable() {
        return false;
    }

    @Override
    public void dispose() {
        nativeDestruct(nativeHandle);
    }

    @Override
    public long prepare() {
        // Each call creates a new native object and overwrites the handle, so dispose() destroys
        // only the last one.
        nativeHandle = nativeConstruct();
        return nativeHandle;
    }

    @Override
    public long getNativeHandle() {
        return nativeHandle;
    }

    private static native long nativeConstruct();

    private static native void nativeDestruct(long handle);

}
