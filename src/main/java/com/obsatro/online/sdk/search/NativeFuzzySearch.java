/*
 * Wraps the fuzzy search service in native calls. Class initialization loads the search library,
 * and the overrides pass their arguments straight to matching static native methods, with the long
 * handle from construct used by every later call. Cancel is empty here, so only construct,
 * analytics setup, request and destruct reach native code.
 */
package com.obsatro.online.sdk.search;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.service.NativeService;
import com.obsatro.online.sdk.common.util.StaticLibraryLoader;
import com.obsatro.online.sdk.search.data.fuzzy.FuzzySearchQuery;
import com.obsatro.online.sdk.search.data.fuzzy.FuzzySearchResponse;

import lombok.Builder;

public class NativeFuzzySearch extends NativeService<FuzzySearchResponse, FuzzySearchQuery> {

    static {
        StaticLibraryLoader.loadLibraryOnlyForDalvik("mapssdk-search-android");
    }

    /**
     * The Lombok builder exposes one setter per parameter; a missing one becomes null.
     */
    @Builder
    public NativeFuzzySearch(String server, String apiVersion, String apiKey, String sdkVersion,
                      String applicationClientId, String applicationClientVer) {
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
    protected FuzzySearchResponse requestSync(long nativeHandle, long queryHandle) {
        return nativeRequestSync(nativeHandle, queryHandle);
    }

    @Override
    protected void initializeAnalytics(long nativeHandle, String sdkVersion, String applicationClientId, String applicationClientVer) {
        nativeInitializeAnalytics(nativeHandle, sdkVersion, applicationClientId, applicationClientVer);
    }

    /**
     * The body is empty: no native cancel is declared for fuzzy search.
     */
    @Override
    protected void cancel(long nativeHandle) {
    }

    static native long nativeConstruct(String server, String apiVersion, String apiKey);
    static native void nativeInitializeAnalytics(long nativeHandle, String sdkVersion, String applicationClientId, String applicationClientVer);

    static native void nativeDestruct(long nativeHandle);

    @NonNull
    static native FuzzySearchResponse nativeRequestSync(long nativeHandle, long queryHandle);
}
