package com.obsatro.online.sdk.map.copyrights;

import androidx.annotation.Keep;

import com.obsatro.online.sdk.common.jni.BaseRequestQuery;
import com.obsatro.online.sdk.common.util.StaticLibraryLoader;

import java.io.Serializable;

import lombok.Generated;

@Keep
class CopyrightsQuery extends BaseRequestQuery implements Serializable {

    private static final long serialVersionUID = -274014693368286218L;

    private CopyrightsContext context;

    @Keep
    private boolean noText;

    static {
        StaticLibraryLoader.loadLibraryOnlyForDalvik("mapssdk-android");
    }

    private long nativeHandle = 0L;

    @Override
    @Generated
    public String toString() {
        return "CopyrightsQuery(nativeHandle=" + getNativeHandle() + ", context=" + context + ", noText=" + noText + ")";
    }

    public CopyrightsQuery(CopyrightsContext context, boolean noText) {
        this.context = context;
        this.noText = noText;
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
        nativeHandle = nativeConstruct(context);
        nativeWithNoText(nativeHandle, noText);
        return nativeHandle;
    }

    @Override
    public long getNativeHandle() {
        return nativeHandle;
    }

    private static native long nativeConstruct(CopyrightsContext context);

    private static native void nativeDestruct(long handle);

    private static native void nativeWithNoText(long handle, boolean noText);

}
