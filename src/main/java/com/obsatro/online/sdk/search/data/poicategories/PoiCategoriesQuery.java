/*
 * A query with no parameters: prepare() builds its native form, getNativeHandle() returns it and
 * dispose() releases it. The static block loads the native library before any of these run.
 */
package com.obsatro.online.sdk.search.data.poicategories;

import com.obsatro.online.sdk.common.jni.BaseRequestQuery;
import com.obsatro.online.sdk.common.util.StaticLibraryLoader;

/**
 * Query of the POI categories.
 */
public class PoiCategoriesQuery extends BaseRequestQuery {

    static {
        StaticLibraryLoader.loadLibraryOnlyForDalvik("mapssdk-search-android");
    }

    /**
     * Stays zero until prepare(); getNativeHandle() returns it unchecked.
     */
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
