/*
 * Exposes the POI category lookup as a NativeService backed by native code. The static block
 * requests the search library, then every override forwards to a static native method taking the
 * same handle and arguments. The overrides add no logic of their own, so the results come entirely
 * from the native side, with the handle from construct tying the calls together.
 */
package com.obsatro.online.sdk.search;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.service.NativeService;
import com.obsatro.online.sdk.common.util.StaticLibraryLoader;
import com.obsatro.online.sdk.search.data.poicategories.PoiCategoriesQuery;
import com.obsatro.online.sdk.search.data.poicategories.PoiCategoriesResponse;

import lombok.Builder;

public class NativePoiCategories extends NativeService<PoiCategoriesResponse, PoiCategoriesQuery> {

    static {
        StaticLibraryLoader.loadLibraryOnlyForDalvik("mapssdk-search-android");
    }

    /**
     * Lombok generates a builder over these six arguments; any that are left unset reach the
     * superclass as null.
     */
    @Builder
    public NativePoiCategories(String server, String apiVersion, String apiKey, String sdkVersion, String applicationClientId, String applicationClientVer) {
        super(server, apiVersion, apiKey, sdkVersion, applicationClientId, applicationClientVer);
    }

    @Override
    protected long construct(String server, String apiVersion, String apiKey) {
        return nativeConstruct(server, apiVersion, apiKey);
    }

    @Override
    protected void cancel(long nativeHandle) {
        nativeCancel(nativeHandle);
    }

    @Override
    protected void destruct(long nativeHandle) {
        nativeDestruct(nativeHandle);
    }

    /**
     * The annotation gives no runtime guarantee; a null coming back from native code is returned
     * unchanged.
     */
    @NonNull
    @Override
    protected PoiCategoriesResponse requestSync(long nativeHandle, long queryHandle) {
        return nativeRequestSync(nativeHandle, queryHandle);
    }

    @Override
    protected void initializeAnalytics(long nativeHandle, String sdkVersion, String applicationClientId, String applicationClientVer) {
        nativeInitializeAnalytics(nativeHandle, sdkVersion, applicationClientId, applicationClientVer);
    }

    static native long nativeConstruct(String server, String apiVersion, String apiKey);
    static native void nativeInitializeAnalytics(long nativeHandle, String sdkVersion, String applicationClientId, String applicationClientVer);
    static native void nativeCancel(long nativeHandle);

    static native void nativeDestruct(long nativeHandle);

    @NonNull
    static native PoiCategoriesResponse nativeRequestSync(long nativeHandle, long queryHandle);
}
