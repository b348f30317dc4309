/*
 * Connects the geometry search service to native code. After the static block loads the search
 * library, each NativeService hook (construct, cancel, destruct, synchronous request, analytics
 * setup) calls a static native method with the same arguments. The long handle from construct is
 * the value passed to every other native call, and the query arrives as a long handle too.
 */
package com.obsatro.online.sdk.search;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.service.NativeService;
import com.obsatro.online.sdk.common.util.StaticLibraryLoader;
import com.obsatro.online.sdk.search.data.geometry.GeometrySearchQuery;
import com.obsatro.online.sdk.search.data.geometry.GeometrySearchResponse;

import lombok.Builder;

public class NativeGeometrySearch extends NativeService<GeometrySearchResponse, GeometrySearchQuery> {

    static {
        StaticLibraryLoader.loadLibraryOnlyForDalvik("mapssdk-search-android");
    }

    /**
     * Lombok turns this constructor into a builder; any parameter never set is passed on as null.
     */
    @Builder
    public NativeGeometrySearch(String server, String apiVersion, String apiKey, String sdkVersion,
                         String applicationClientId, String applicationClientVer) {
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
     * The annotation documents intent only; no check guards against a null from native code.
     */
    @NonNull
    @Override
    protected GeometrySearchResponse requestSync(long nativeHandle, long queryHandle) {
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
    static native GeometrySearchResponse nativeRequestSync(long nativeHandle, long queryHandle);
}
