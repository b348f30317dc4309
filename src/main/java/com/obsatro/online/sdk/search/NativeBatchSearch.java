/*
 * Binds the batch search service to native code. The static block loads the search library, and
 * construct, request, analytics setup and destruct each forward to a same-shaped static native
 * method that works on the long handle. Cancel has no native counterpart in this class.
 */
package com.obsatro.online.sdk.search;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.service.NativeService;
import com.obsatro.online.sdk.common.util.StaticLibraryLoader;
import com.obsatro.online.sdk.search.data.batch.BatchSearchQuery;
import com.obsatro.online.sdk.search.data.batch.BatchSearchResponse;

import lombok.Builder;

public class NativeBatchSearch extends NativeService<BatchSearchResponse, BatchSearchQuery> {

    static {
        StaticLibraryLoader.loadLibraryOnlyForDalvik("mapssdk-search-android");
    }

    /**
     * Lombok builds a builder from these parameters; unset fields arrive as null.
     */
    @Builder
    public NativeBatchSearch(String server, String apiVersion, String apiKey,
                      String sdkVersion, String applicationClientId, String applicationClientVer) {
        super(server, apiVersion, apiKey, sdkVersion, applicationClientId, applicationClientVer);
    }

    @Override
    protected long construct(String server, String apiVersion, String apiKey) {
        return nativeConstruct(server, apiVersion, apiKey);
    }

    @Override
    protected void destruct(long nativeHandle) {
        nativeDestruct(nativeHandle);
    }

    @NonNull
    @Override
    protected BatchSearchResponse requestSync(long nativeHandle, long queryHandle) {
        return nativeRequestSync(nativeHandle, queryHandle);
    }

    @Override
    protected void initializeAnalytics(long nativeHandle, String sdkVersion, String applicationClientId, String applicationClientVer) {
        nativeInitializeAnalytics(nativeHandle, sdkVersion, applicationClientId, applicationClientVer);
    }

    /**
     * The body is empty and makes no native call, so cancelling has no effect on this service.
     */
    @Override
    protected void cancel(long nativeHandle) {
    }

    static native long nativeConstruct(String server, String apiVersion, String apiKey);
    static native void nativeInitializeAnalytics(long nativeHandle, String sdkVersion, String applicationClientId, String applicationClientVer);
    static native void nativeDestruct(long nativeHandle);

    @NonNull
    static native BatchSearchResponse nativeRequestSync(long nativeHandle, long queryHandle);
}
