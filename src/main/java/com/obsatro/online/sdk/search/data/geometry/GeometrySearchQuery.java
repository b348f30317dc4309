package com.obsatro.online.sdk.search.data.geometry;

import com.obsatro.online.sdk.common.jni.BaseRequestQuery;
import com.obsatro.online.sdk.common.util.StaticLibraryLoader;

import lombok.ToString;

/**
 * Query of a search inside geometries; copied into a native query object in prepare() and released
 * through dispose().
 */
@ToString
public class GeometrySearchQuery extends BaseRequestQuery {

    static {
        StaticLibraryLoader.loadLibraryOnlyForDalvik("mapssdk-search-android");
    }

    @ToString.Exclude
    private long nativeHandle = 0;

    @Override
    public long prepare() {
        nativeHandle = nativeConstruct();
        return nativeHandle;
    }

    @Override
    public long getNativeHandle() {
        return nativeHandle;
    }

    @Override
    public void dispose() {
        nativeDestruct(nativeHandle);
    }

    private static native long nativeConstruct();

    private static native void nativeDestruct(long nativeHandle);
}
