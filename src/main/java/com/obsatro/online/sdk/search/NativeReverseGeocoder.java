/*
 * Serves reverse geocoding through native code behind the NativeService hooks. Class
 * initialization loads the search library; construct returns a long handle, and cancel, destruct,
 * analytics setup and the synchronous request each pass that handle, plus any query handle or
 * client strings, straight to a static native method. No override transforms its inputs or
 * outputs.
 */
package com.obsatro.online.sdk.search;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.service.NativeService;
import com.obsatro.online.sdk.common.util.StaticLibraryLoader;
import com.obsatro.online.sdk.search.data.reversegeocoder.ReverseGeocoderSearchQuery;
import com.obsatro.online.sdk.search.data.reversegeocoder.ReverseGeocoderSearchResponse;

import lombok.Builder;

public class NativeReverseGeocoder extends NativeService<ReverseGeocoderSearchResponse, ReverseGeocoderSearchQuery> {

    static {
        StaticLibraryLoader.loadLibraryOnlyForDalvik("mapssdk-search-android");
    }

    /**
     * Lombok derives a builder from this constructor; a parameter that is never set is passed to
     * the superclass as null.
     */
    @Builder
    public NativeReverseGeocoder(String server, String apiVersion, String apiKey, String sdkVersion,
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
     * The annotation is not enforced at runtime, so a null from the native request would reach the
     * caller unchanged.
     */
    @NonNull
    @Override
    protected ReverseGeocoderSearchResponse requestSync(long nativeHandle, long queryHandle) {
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
    static native ReverseGeocoderSearchResponse nativeRequestSync(long nativeHandle, long queryHandle);
}
