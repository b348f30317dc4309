/*
 * Binds the along-route search hooks of NativeService to native code: each protected override
 * forwards its arguments unchanged to a static native method with the same role. The long handle
 * returned by nativeConstruct identifies the native instance and is passed back to cancel,
 * destruct, requestSync and initializeAnalytics.
 */
package com.obsatro.online.sdk.search;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.service.NativeService;
import com.obsatro.online.sdk.common.util.StaticLibraryLoader;
import com.obsatro.online.sdk.search.data.alongroute.AlongRouteSearchQuery;
import com.obsatro.online.sdk.search.data.alongroute.AlongRouteSearchResponse;

import lombok.Builder;

public class NativeSearchAlongRoute extends NativeService<AlongRouteSearchResponse, AlongRouteSearchQuery> {

    static {
        // Runs once when the class is initialized, so the loader is asked to load the native
        // library before any native method here is first called.
        StaticLibraryLoader.loadLibraryOnlyForDalvik("mapssdk-search-android");
    }

    /**
     * Lombok generates a builder whose setters match these six parameters, all passed unchanged to
     * the base constructor.
     */
    @Builder
    public NativeSearchAlongRoute(String server, String apiVersion,
                           String apiKey, String sdkVersion,
                           String applicationClientId, String applicationClientVer) {
        super(server, apiVersion, apiKey, sdkVersion, applicationClientId, applicationClientVer);
    }

    @Override
    protected long construct(String server, String apiVersion, String apiKey) {
        return nativeConstruct(server, apiVersion, apiKey);
    }

    @Override
    protected void cancel(long handle) {
        nativeCancel(handle);
    }

    @Override
    protected void destruct(long handle) {
        nativeDestruct(handle);
    }

    @NonNull
    @Override
    protected AlongRouteSearchResponse requestSync(long handle, long queryHandle) {
        // queryHandle is a native handle separate from the service handle; the @NonNull on the
        // native method is only an annotation and is not checked at runtime.
        return nativeRequestSync(handle, queryHandle);
    }

    @Override
    protected void initializeAnalytics(long handle, String applicationClientId, String applicationClientVer, String sdkVersion) {
        nativeInitializeAnalytics(handle, applicationClientId, applicationClientVer, sdkVersion);
    }

    static native long nativeConstruct(String server, String apiVersion, String apiKey);

    static native void nativeCancel(long handle);

    static native void nativeDestruct(long handle);

    @NonNull
    static native AlongRouteSearchResponse nativeRequestSync(long handle, long queryHandle);

    static native void nativeInitializeAnalytics(long handle, String applicationClientId, String applicationClientVer, String sdkVersion);
}
