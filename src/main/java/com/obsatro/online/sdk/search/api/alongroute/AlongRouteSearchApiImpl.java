/*
 * Exposes a native along-route search client through AlongRouteSearchApi, either as an RxJava
 * Single or by calling back a listener. One native client is built from the service configuration
 * at construction and serves every query and cancel of the instance. Queries run on a new thread
 * and results come back on the Android main thread. The listener path reuses the Single path and
 * only adds logging and error wrapping.
 */
package com.obsatro.online.sdk.search.api.alongroute;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.search.NativeSearchAlongRoute;
import com.obsatro.online.sdk.search.OnlineSearchServiceConfiguration;
import com.obsatro.online.sdk.search.api.SearchError;
import com.obsatro.online.sdk.search.data.alongroute.AlongRouteSearchQuery;
import com.obsatro.online.sdk.search.data.alongroute.AlongRouteSearchResponse;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Search API implementation
 */
public class AlongRouteSearchApiImpl implements AlongRouteSearchApi {
    /**
     * Single native client per instance; cancelSearchIfRunning acts on this same object.
     */
    private final NativeSearchAlongRoute nativeSearch;

    public AlongRouteSearchApiImpl(OnlineSearchServiceConfiguration configuration) {
        nativeSearch = createNativeSearch(configuration);
    }

    /**
     * Runs during construction, so a subclass override cannot rely on its own fields being set
     * yet. Only key, API version, endpoint and client id and version are passed on.
     */
    @NonNull
    NativeSearchAlongRoute createNativeSearch(OnlineSearchServiceConfiguration configuration) {
        Timber.v("createSearchAlongRoute(config = " + configuration + ")");
        return NativeSearchAlongRoute.builder()
                .apiKey(configuration.apiKey)
                .apiVersion(configuration.apiVersion)
                .server(configuration.endpoint)
                .applicationClientId(configuration.applicationClientId)
                .applicationClientVer(configuration.applicationClientVer)
                .build();
    }

    /**
     * The scheduling is applied here, so both the Single callers and the listener overload get
     * main-thread delivery.
     */
    @Override
    public Single<AlongRouteSearchResponse> alongRouteSearch(final AlongRouteSearchQuery query) {
        Timber.v("alongRouteSearch(query = " + query + ")");
        return nativeSearch
                .query(query)
                .subscribeOn(getWorkingScheduler())
                .observeOn(getResultScheduler());
    }

    @Override
    @SuppressLint("CheckResult")
    public void alongRouteSearch(final AlongRouteSearchQuery query, final AlongRouteSearchResultListener listener) {
        // The subscription is not stored; cancellation goes through the native client instead.
        alongRouteSearch(query).subscribe(new DisposableSingleObserver<AlongRouteSearchResponse>() {
            @Override
            public void onSuccess(AlongRouteSearchResponse result) {
                // Only the response summary is logged, not the whole response.
                Timber.i("Along route search was successful\n" + result.getSummary());
                listener.onSearchResult(result);
            }

            @Override
            public void onError(Throwable error) {
                Timber.e(error, "Along route search failed");
                // Every failure reaches the listener as a SearchError built from the original
                // throwable.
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
        return Schedulers.newThread();
    }
}
