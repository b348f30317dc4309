/*
 * Fronts a native fuzzy search client for FuzzySearchApi, handing results back either as an RxJava
 * Single or through a listener. With a configuration, the constructor builds the native client at
 * once. The no-argument constructor leaves it unset for a subclass to fill through the protected
 * field or createNativeSearch. Only the listener path moves work to a new thread and results to
 * the Android main thread.
 */
package com.obsatro.online.sdk.search.api.fuzzy;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.search.NativeFuzzySearch;
import com.obsatro.online.sdk.search.OnlineSearchServiceConfiguration;
import com.obsatro.online.sdk.search.api.SearchError;
import com.obsatro.online.sdk.search.data.fuzzy.FuzzySearchQuery;
import com.obsatro.online.sdk.search.data.fuzzy.FuzzySearchResponse;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Fuzzy search API implementation
 */
public class FuzzySearchApiImpl implements FuzzySearchApi {

    /**
     * Null after the no-argument constructor, and every query and cancel call dereferences it, so
     * it must be assigned before any of them is used.
     */
    protected NativeFuzzySearch nativeSearch;

    public FuzzySearchApiImpl() {
    }

    /**
     * Calls the overridable createNativeSearch, so an override runs before the subclass
     * constructor body and sees its fields unset.
     */
    public FuzzySearchApiImpl(OnlineSearchServiceConfiguration configuration) {
        nativeSearch = createNativeSearch(configuration);
    }

    private static void notifySuccess(FuzzySearchResultListener listener, FuzzySearchResponse result) {
        // Logs only the summary of the response.
        Timber.i("Fuzzy search was successful\n" + result.getSummary());
        listener.onSearchResult(result);
    }

    private static void notifyError(FuzzySearchResultListener listener,
                                    Throwable error) {
        Timber.e(error, "Fuzzy search failed");
        listener.onSearchError(new SearchError(error));
    }

    @NonNull
    protected NativeFuzzySearch createNativeSearch(OnlineSearchServiceConfiguration configuration) {
        Timber.v("createFuzzySearch(config = " + configuration + ")");
        return NativeFuzzySearch.builder()
                .apiKey(configuration.apiKey)
                .apiVersion(configuration.apiVersion)
                .server(configuration.endpoint)
                .applicationClientId(configuration.applicationClientId)
                .applicationClientVer(configuration.applicationClientVer)
                .sdkVersion(configuration.sdkVersion)
                .build();
    }

    @Override
    public void cancelSearchIfRunning() {
        Timber.v("cancelSearchIfRunning()");
        nativeSearch.cancel();
    }

    @Override
    public Single<FuzzySearchResponse> fuzzySearch(final FuzzySearchQuery searchQuery) {
        Timber.v("fuzzySearch(searchQuery = " + searchQuery + ")");
        // Returns the native Single without schedulers, so it runs wherever the caller subscribes.
        return nativeSearch.query(searchQuery);
    }

    @Override
    @SuppressLint("CheckResult")
    public void fuzzySearch(final FuzzySearchQuery searchQuery,
                            final FuzzySearchResultListener listener) {
        // The query runs on a new thread and the outcome is marshalled to the main thread before
        // notifySuccess or notifyError runs. The returned Disposable is not kept.
        nativeSearch
                .query(searchQuery)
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
