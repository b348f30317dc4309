/*
 * Binds the additional-data search service to native code by overriding the NativeService hooks.
 * Each override forwards its arguments unchanged to a static native method of the same shape, so
 * query handling and handle lifetime stay on the native side. The long value returned by construct
 * is the handle the other overrides receive and pass through.
 */
package com.obsatro.online.sdk.search;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.service.NativeService;
import com.obsatro.online.sdk.search.data.additionaldata.AdditionalDataSearchQuery;
import com.obsatro.online.sdk.search.data.additionaldata.AdditionalDataSearchResponse;

import lombok.Builder;

public class NativeAdditionalDataSearch extends NativeService<AdditionalDataSearchResponse, AdditionalDataSearchQuery> {

    /**
     * Lombok generates a builder with a setter for each of these six parameters; any setter left
     * uncalled passes null to the superclass.
     */
    @Builder
    public NativeAdditionalDataSearch(String server, String apiVersion, String apiKey, String sdkVersion, String applicationClientId, String applicationClientVer) {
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
     * The annotation adds no runtime check, so a null returned by native code would pass through
     * unchanged.
     */
    @NonNull
    @Override
    protected AdditionalDataSearchResponse requestSync(long nativeHandle, long queryHandle) {
        return nativeRequestSync(nativeHandle, queryHandle);
    }

    @Override
    protected void initializeAnalytics(long nativeHandle, String sdkVersion, String applicationClientId, String applicationClientVer) {
        nativeInitializeAnalytics(nativeHandle, sdkVersion, applicationClientId, applicationClientVer);
    }

    /**
     * No static initializer in this class loads a library, so these methods link on their first
     * call to whichever loaded library provides them.
     */
    static native long nativeConstruct(String server, String apiVersion, String apiKey);
    static native void nativeInitializeAnalytics(long nativeHandle, String sdkVersion, String applicationClientId, String applicationClientVer);
    static native void nativeCancel(long nativeHandle);
    static native void nativeDestruct(long nativeHandle);

    @NonNull
    static native AdditionalDataSearchResponse nativeRequestSync(long nativeHandle, long queryHandle);
}
