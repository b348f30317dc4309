/*
 * Android Service that exposes a SearchApi to clients bound in the same process. Every search,
 * cancel and connectivity method forwards unchanged to the wrapped searchApi, in both the listener
 * form and the Single form. The wrapped API is created in onStartCommand or supplied by the test
 * constructor, while onBind hands out a binder whose getService returns this instance, so clients
 * call the methods directly rather than through IPC. SearchServiceManager both starts and binds
 * the service, and the start is what triggers onStartCommand.
 */
package com.obsatro.online.sdk.search.extensions;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.obsatro.online.sdk.search.OnlineSearchApi;
import com.obsatro.online.sdk.search.SearchApi;
import com.obsatro.online.sdk.search.api.adp.AdditionalDataSearchResultListener;
import com.obsatro.online.sdk.search.api.alongroute.AlongRouteSearchResultListener;
import com.obsatro.online.sdk.search.api.batch.BatchSearchResultListener;
import com.obsatro.online.sdk.search.api.fuzzy.FuzzySearchResultListener;
import com.obsatro.online.sdk.search.api.geometry.GeometrySearchResultListener;
import com.obsatro.online.sdk.search.api.revgeo.RevGeoSearchResultListener;
import com.obsatro.online.sdk.search.data.additionaldata.AdditionalDataSearchQuery;
import com.obsatro.online.sdk.search.data.additionaldata.AdditionalDataSearchResponse;
import com.obsatro.online.sdk.search.data.alongroute.AlongRouteSearchQuery;
import com.obsatro.online.sdk.search.data.alongroute.AlongRouteSearchResponse;
import com.obsatro.online.sdk.search.data.batch.BatchSearchQuery;
import com.obsatro.online.sdk.search.data.batch.BatchSearchResponse;
import com.obsatro.online.sdk.search.data.fuzzy.FuzzySearchQuery;
import com.obsatro.online.sdk.search.data.fuzzy.FuzzySearchResponse;
import com.obsatro.online.sdk.search.data.geometry.GeometrySearchQuery;
import com.obsatro.online.sdk.search.data.geometry.GeometrySearchResponse;
import com.obsatro.online.sdk.search.data.reversegeocoder.ReverseGeocoderSearchQuery;
import com.obsatro.online.sdk.search.data.reversegeocoder.ReverseGeocoderSearchResponse;

import io.reactivex.Single;

import timber.log.Timber;

/**
 * The Class SearchService.
 */
public class SearchService extends Service implements SearchApi {

    /**
     * A plain Binder subclass with no IPC interface, usable only by clients that can cast it, that
     * is, in the same process.
     */
    class SearchServiceBinder extends Binder {
        @NonNull
        public SearchService getService() {
            return SearchService.this;
        }
    }

    /**
     * One binder per service instance, returned from every onBind call.
     */
    private final SearchServiceBinder internalBinder = new SearchServiceBinder();
    /**
     * Null until onStartCommand runs or the test constructor supplies it; every delegating method
     * below dereferences it.
     */
    private SearchApi searchApi;

    public SearchService() {
    }

    /**
     * Lets tests inject a SearchApi without going through onStartCommand.
     */
    @VisibleForTesting
    SearchService(SearchApi searchApi) {
        this.searchApi = searchApi;
    }

    @Override
    public void cancelSearchIfRunning() {
        // Each override in this class forwards its arguments and result unchanged, so results,
        // threading and errors are those of the wrapped SearchApi.
        searchApi.cancelSearchIfRunning();
    }

    @Override
    public boolean isInternetAvailable() {
        return searchApi.isInternetAvailable();
    }

    //AdditionalData
    @Override
    public void additionalDataSearch(AdditionalDataSearchQuery query, AdditionalDataSearchResultListener listener) {
        searchApi.additionalDataSearch(query, listener);
    }

    @Override
    public Single<AdditionalDataSearchResponse> additionalDataSearch(AdditionalDataSearchQuery query) {
        return searchApi.additionalDataSearch(query);
    }

    //AlongRoute
    @Override
    public void alongRouteSearch(AlongRouteSearchQuery query, AlongRouteSearchResultListener listener) {
        searchApi.alongRouteSearch(query, listener);
    }

    @Override
    public Single<AlongRouteSearchResponse> alongRouteSearch(AlongRouteSearchQuery query) {
        return searchApi.alongRouteSearch(query);
    }

    //Batch
    @Override
    public void batchSearch(BatchSearchQuery searchQuery, BatchSearchResultListener searchResultListener) {
        searchApi.batchSearch(searchQuery, searchResultListener);
    }

    @Override
    public Single<BatchSearchResponse> batchSearch(BatchSearchQuery query) {
        return searchApi.batchSearch(query);
    }

    //Geometry
    @Override
    public void geometrySearch(GeometrySearchQuery searchQuery, GeometrySearchResultListener searchResultListener) {
        searchApi.geometrySearch(searchQuery, searchResultListener);
    }

    @Override
    public Single<GeometrySearchResponse> geometrySearch(GeometrySearchQuery query) {
        return searchApi.geometrySearch(query);
    }

    //ReverseGeocoding
    @Override
    public void reverseGeocoding(ReverseGeocoderSearchQuery query, RevGeoSearchResultListener resultsListener) {
        searchApi.reverseGeocoding(query, resultsListener);
    }

    @Override
    public Single<ReverseGeocoderSearchResponse> reverseGeocoding(ReverseGeocoderSearchQuery query) {
        return searchApi.reverseGeocoding(query);
    }

    //FuzzySearch
    @Override
    public void search(FuzzySearchQuery query, FuzzySearchResultListener resultsListener) {
        searchApi.search(query, resultsListener);
    }

    @Override
    public Single<FuzzySearchResponse> search(FuzzySearchQuery query) {
        return searchApi.search(query);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns the same binder whatever the intent.
        return internalBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.v("onStartCommand(intent = " + intent + ", flags = " + flags + ", startId = " + startId + ")");
        // Runs on every start command, so each start replaces searchApi with a freshly created
        // instance built from the base context.
        searchApi = OnlineSearchApi.create(getBaseContext());
        // Asks the system to recreate the service after it is killed and redeliver the intent, so
        // onStartCommand runs again and rebuilds searchApi.
        return START_REDELIVER_INTENT | START_STICKY;
    }

}
