/*
 * Puts a native batch search client behind BatchSearchApi, with one client built from the service
 * configuration and kept for the instance's life. Queries can be taken as an RxJava Single or
 * delivered to a listener. Only the listener path sets threads: it runs the query on a new thread
 * and calls back on the Android main thread. The Single path returns the native Single as is, so
 * the caller chooses its own schedulers.
 */
package com.obsatro.online.sdk.search.api.batch;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.search.NativeBatchSearch;
import com.obsatro.online.sdk.search.OnlineSearchServiceConfiguration;
import com.obsatro.online.sdk.search.api.SearchError;
import com.obsatro.online.sdk.search.data.batch.BatchSearchQuery;
import com.obsatro.online.sdk.search.data.batch.BatchSearchResponse;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Search API implementation
 */
public class BatchSearchApiImpl implements BatchSearchApi {

    private final NativeBatchSearch nativeSearch;

    public BatchSearchApiImpl(OnlineSearchServiceConfiguration configuration) {
        nativeSearch = createNativeSearch(configuration);
    }

    /**
     * Private and called only from the constructor; besides key, version, client id and version
     * and endpoint, it also passes the SDK version.
     */
    private NativeBatchSearch createNativeSearch(OnlineSearchServiceConfiguration configuration) {
        Timber.v("createBatchSearch(config = " + configuration + ")");
        return NativeBatchSearch.builder()
                .apiKey(configuration.apiKey)
                .apiVersion(configuration.apiVersion)
                .applicationClientId(configuration.applicationClientId)
                .applicationClientVer(configuration.applicationClientVer)
                .sdkVersion(configuration.sdkVersion)
                .server(configuration.endpoint)
                .build();
    }

    /**
     * Runs on the main thread when reached from the listener overload, because observeOn precedes
     * subscribe there.
     */
    private static void notifySuccess(BatchSearchResultListener listener, BatchSearchResponse result) {
        Timber.i("Batch search was successful\n" + result);
        listener.onSearchResult(result);
    }

    private static void notifyError(BatchSearchResultListener listener, Throwable error) {
        Timber.e(error, "Batch search failed");
        listener.onSearchError(new SearchError(error));
    }

    /**
     * No subscribeOn or observeOn here, unlike the listener overload below.
     */
    @Override
    public Single<BatchSearchResponse> batchSearch(final BatchSearchQuery query) {
        Timber.v("batchSearch(query = " + query + ")");
        return nativeSearch.query(query);
    }

    @Override
    @SuppressLint("CheckResult")
    public void batchSearch(final BatchSearchQuery query, final BatchSearchResultListener listener) {
        // The Disposable returned by subscribe is discarded, so stopping the work goes through
        // cancelSearchIfRunning.
        nativeSearch
                .query(query)
                .subscribeOn(getWorkingScheduler())
                .observeOn(getResultScheduler())
                .subscribe(
                        result -> notifySuccess(listener, result),
                        error -> notifyError(listener, error)
                );
    }

    @Override
    public void cancelSearchIfRunning() {
        Timber.v("cancelSearchIfRunning()");
        // Acts on the one native client, which every query of this instance shares.
        nativeSearch.cancel();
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
