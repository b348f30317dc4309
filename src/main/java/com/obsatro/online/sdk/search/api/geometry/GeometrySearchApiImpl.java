/*
 * Adapts a native geometry search client to GeometrySearchApi, offering results as an RxJava
 * Single or through a listener. One client is built from the configuration in the constructor and
 * reused by every query and cancel. The listener path runs the query on a new thread and reports
 * on the Android main thread. The Single path leaves scheduling to the caller.
 */
package com.obsatro.online.sdk.search.api.geometry;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.search.NativeGeometrySearch;
import com.obsatro.online.sdk.search.OnlineSearchServiceConfiguration;
import com.obsatro.online.sdk.search.api.SearchError;
import com.obsatro.online.sdk.search.data.geometry.GeometrySearchQuery;
import com.obsatro.online.sdk.search.data.geometry.GeometrySearchResponse;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Geometry search API implementation
 */
public class GeometrySearchApiImpl implements GeometrySearchApi {

    /**
     * Single shared native client; cancelSearchIfRunning reaches the same object that serves
     * queries.
     */
    private final NativeGeometrySearch nativeSearch;

    public GeometrySearchApiImpl(OnlineSearchServiceConfiguration configuration) {
        nativeSearch = createNativeSearch(configuration);
    }

    /**
     * Logs just the response summary, then forwards the full response.
     */
    private static void notifySuccess(GeometrySearchResultListener listener,
                                      GeometrySearchResponse result) {
        Timber.i("GeometrySearch was successful\n" + result.getSummary());
        listener.onSearchResult(result);
    }

    private static void notifyError(GeometrySearchResultListener listener, Throwable error) {
        Timber.e(error, "Geometry search failed");
        listener.onSearchError(new SearchError(error));
    }

    /**
     * Unlike the other search clients, it passes only the key, API version and endpoint, with no
     * client id, client version or SDK version. It is called from the constructor, so overrides
     * cannot use subclass fields.
     */
    @NonNull
    NativeGeometrySearch createNativeSearch(OnlineSearchServiceConfiguration configuration) {
        Timber.v("createGeometrySearch(config = " + configuration + ")");
        return NativeGeometrySearch.builder()
                .apiKey(configuration.apiKey)
                .apiVersion(configuration.apiVersion)
                .server(configuration.endpoint)
                .build();
    }

    @Override
    public void cancelSearchIfRunning() {
        Timber.v("cancelSearchIfRunning()");
        nativeSearch.cancel();
    }

    @Override
    public Single<GeometrySearchResponse> geometrySearch(final GeometrySearchQuery query) {
        Timber.v("geometrySearch(query = " + query + ")");
        // Returned without subscribeOn or observeOn, so the thread used is whatever the subscriber
        // picks.
        return nativeSearch.query(query);
    }

    @Override
    @SuppressLint("CheckResult")
    public void geometrySearch(final GeometrySearchQuery query,
                               final GeometrySearchResultListener listener) {
        // The working and result schedulers are applied only on this path, and the resulting
        // Disposable is dropped.
        nativeSearch
                .query(query)
                .subscribeOn(getWorkingScheduler())
                .observeOn(getResultScheduler())
                .subscribe(
                        result -> notifySuccess(listener, result),
                        error -> notifyError(listener, error)
                );
    }

    @NonNull
    @Override
    public Scheduler getResultScheduler() {
        return AndroidSchedulers.mainThread();
    }

    @NonNull
    @Override
    public Scheduler getWorkingScheduler() {
        return Schedulers.newThread();
    }
}
