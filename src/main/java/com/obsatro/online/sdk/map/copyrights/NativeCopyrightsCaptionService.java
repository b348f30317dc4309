/*
 * Binds the generic NativeService to the native caption functions: each template hook delegates to
 * a static native method that takes the service pointer. The base class supplies the query that
 * returns a Single; this class only fixes the response and query types and the native entry
 * points.
 */
package com.obsatro.online.sdk.map.copyrights;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.service.NativeService;
import com.obsatro.online.sdk.common.util.StaticLibraryLoader;

class NativeCopyrightsCaptionService extends NativeService<CaptionResponse, CaptionQuery> {

    static {
        // The native methods need the mapssdk-android library loaded before any hook runs.
        StaticLibraryLoader.loadLibraryOnlyForDalvik("mapssdk-android");
    }

    public NativeCopyrightsCaptionService(String serviceUrl, String apiVersion, String apiKey,
                                   String sdkVersion, String userAgent, String appVersion) {
        // The base class receives all six values; the native constructor below gets only the url,
        // api version and key.
        super(serviceUrl, apiVersion, apiKey, sdkVersion, userAgent, appVersion);
    }

    @Override
    protected long construct(String serviceUrl, String apiVersion, String apiKey) {
        return nativeConstruct(serviceUrl, apiVersion, apiKey);
    }

    @Override
    protected void destruct(long servicePointer) {
        nativeDestruct(servicePointer);
    }

    @NonNull
    @Override
    protected CaptionResponse requestSync(long servicePointer, long queryPointer) {
        // Hands the service and prepared query pointers to native code and returns its caption
        // response synchronously.
        return nativeRequestSync(servicePointer, queryPointer);
    }

    @Override
    protected void initializeAnalytics(long servicePointer, String apiVersion, String apiKey, String sdkVersion) {
        // Analytics takes the sdk version as well, which construct does not receive.
        nativeInitializeAnalytics(servicePointer, apiVersion, apiKey, sdkVersion);
    }

    @Override
    protected void cancel(long servicePointer) {
        // Nothing to do
    }

    static native long nativeConstruct(String serviceUrl, String apiVersion, String apiKey);

    static native void nativeDestruct(long servicePointer);

    @NonNull
    static native CaptionResponse nativeRequestSync(long servicePointer, long queryPointer);

    static native void nativeInitializeAnalytics(long servicePointer, String apiVersion, String apiKey, String sdkVersion);
}
