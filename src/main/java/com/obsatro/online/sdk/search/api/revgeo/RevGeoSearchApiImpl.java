/*
 * Adapts a native reverse geocoder, built once from the service configuration, to two
 * reverse-geocoding calls: one that reports to a listener and one that returns an RxJava Single.
 * The listener call runs the geocoder's query on a new thread and delivers either the response or
 * a wrapped error on the Android main thread. The Single call returns the geocoder's query with no
 * schedulers applied. Cancellation goes to the same shared geocoder instance.
 */
package com.obsatro.online.sdk.search.api.revgeo;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.search.NativeReverseGeocoder;
import com.obsatro.online.sdk.search.OnlineSearchServiceConfiguration;
import com.obsatro.online.sdk.search.api.SearchError;
import com.obsatro.online.sdk.search.data.reversegeocoder.ReverseGeocoderSearchQuery;
import com.obsatro.online.sdk.search.data.reversegeocoder.ReverseGeocoderSearchResponse;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class RevGeoSearchApiImpl implements RevGeoSearchApi {

    private final NativeReverseGeocoder geocoder;

    public RevGeoSearchApiImpl(OnlineSearchServiceConfiguration config) {
        geocoder = createReverseGeocoder(config);
    }

    @Override
    @NonNull
    public Scheduler getResultScheduler() {
        return AndroidSchedulers.mainThread();
    }

    @Override
    @NonNull
    public Scheduler getWorkingScheduler() {
        // Schedulers.newThread() starts a new thread for each worker rather than reusing a pool.
        return Schedulers.newThread();
    }

    @Override
    public void cancelSearchIfRunning() {
        Timber.v("cancelSearchIfRunning()");
        // The geocoder is shared by every query made through this object, so this cancels
        // whichever request it is running.
        geocoder.cancel();
    }

    @SuppressLint("CheckResult")
    @Override
    public void reverseGeocoding(final ReverseGeocoderSearchQuery query, final RevGeoSearchResultListener listener) {
        // subscribeOn moves the native query off the caller's thread, and observeOn makes both
        // listener callbacks run on the main thread. The Disposable returned by subscribe is
        // discarded, which is why the CheckResult lint warning is suppressed.
        geocoder.query(query)
            .subscribeOn(getWorkingScheduler())
            .observeOn(getResultScheduler())
            .subscribe(
                response -> handleSuccess(listener, response),
                error -> handleError(listener, error)
            );
    }

    private static void handleSuccess(
        RevGeoSearchResultListener listener, ReverseGeocoderSearchResponse response) {

        Timber.i("ReverseGeocoding was successful\n" + response.getSummary());
        listener.onSearchResult(response);
    }

    private static void handleError(RevGeoSearchResultListener listener, Throwable error) {
        Timber.e(error, "Reverse geocoding failed");
        // Every failure is logged and then wrapped in a SearchError, so listeners only ever
        // receive that one error type.
        listener.onSearchError(new SearchError(error));
    }

    @Override
    public Single<ReverseGeocoderSearchResponse> reverseGeocoding(ReverseGeocoderSearchQuery query) {
        Timber.v("reverseGeocoding(query = " + query + ")");
        // Unlike the listener overload, no schedulers are applied here; the query runs on
        // whichever thread subscribes, unless the caller adds subscribeOn.
        return geocoder.query(query);
    }

    @NonNull
    NativeReverseGeocoder createReverseGeocoder(OnlineSearchServiceConfiguration config) {
        Timber.v("createReverseGeocoder(config = " + config + ")");
        return NativeReverseGeocoder.builder()
            .apiKey(config.apiKey)
            .apiVersion(config.apiVersion)
            .server(config.endpoint)
            .applicationClientId(config.applicationClientId)
            .applicationClientVer(config.applicationClientVer)
            .build();
    }
}
