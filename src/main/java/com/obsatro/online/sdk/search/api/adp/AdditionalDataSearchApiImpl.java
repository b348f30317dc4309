/*
 * Wraps a native additional-data search client so callers can run a query either as an RxJava
 * Single or through a listener callback. The constructor builds one native client from the service
 * configuration and keeps it for the object's life, so every query and every cancel reach that
 * same client. The Single variant runs the native query on a fresh thread and delivers on the
 * Android main thread. The listener variant subscribes to that Single and forwards its outcome.
 */
package com.obsatro.online.sdk.search.api.adp;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.search.NativeAdditionalDataSearch;
import com.obsatro.online.sdk.search.OnlineSearchServiceConfiguration;
import com.obsatro.online.sdk.search.api.SearchError;
import com.obsatro.online.sdk.search.data.additionaldata.AdditionalDataSearchQuery;
import com.obsatro.online.sdk.search.data.additionaldata.AdditionalDataSearchResponse;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Search API implementation
 */
public class AdditionalDataSearchApiImpl implements AdditionalDataSearchApi {
    /**
     * Created once in the constructor and shared by all queries of this instance and by
     * cancelSearchIfRunning.
     */
    private final NativeAdditionalDataSearch nativeSearch;

    public AdditionalDataSearchApiImpl(OnlineSearchServiceConfiguration configuration) {
        nativeSearch = createNativeSearch(configuration);
    }

    /**
     * Called from the constructor, so an override runs before any subclass constructor body and
     * must not read subclass fields. Copies key, API version, endpoint and client id and version
     * from the configuration into the builder.
     */
    @NonNull
    NativeAdditionalDataSearch createNativeSearch(OnlineSearchServiceConfiguration configuration) {
        Timber.v("createAdditionalDataSearch(config = " + configuration + ")");
        return NativeAdditionalDataSearch.builder()
                .apiKey(configuration.apiKey)
                .apiVersion(configuration.apiVersion)
                .server(configuration.endpoint)
                .applicationClientId(configuration.applicationClientId)
                .applicationClientVer(configuration.applicationClientVer)
                .build();
    }

    /**
     * subscribeOn moves the native query onto the working scheduler, and observeOn hands success
     * or error to subscribers on the result scheduler.
     */
    @Override
    public Single<AdditionalDataSearchResponse> additionalDataSearch(final AdditionalDataSearchQuery query) {
        Timber.v("additionalDataSearch(query = " + query + ")");
        return nativeSearch
                .query(query)
                .subscribeOn(getWorkingScheduler())
                .observeOn(getResultScheduler());
    }

    /**
     * No handle to the subscription is kept, so the way to stop it is cancelSearchIfRunning. The
     * listener gets either the response or the failure wrapped in a SearchError, on the main
     * thread.
     */
    @Override
    @SuppressLint("CheckResult")
    public void additionalDataSearch(final AdditionalDataSearchQuery query, final AdditionalDataSearchResultListener listener) {
        additionalDataSearch(query)
                .subscribe(new DisposableSingleObserver<AdditionalDataSearchResponse>() {
                    @Override
                    public void onSuccess(AdditionalDataSearchResponse result) {
                        Timber.i("Additional data search was successful\n" + result);
                        listener.onSearchResult(result);
                    }

                    @Override
                    public void onError(Throwable error) {
                        Timber.e(error, "Additional data search failed");
                        listener.onSearchError(new SearchError(error));
                    }
                });
    }

    @Override
    public void cancelSearchIfRunning() {
        Timber.v("cancelSearchIfRunning()");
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
        // newThread gives each subscription a thread of its own, so concurrent queries do not
        // queue behind one another.
        return Schedulers.newThread();
    }
}
