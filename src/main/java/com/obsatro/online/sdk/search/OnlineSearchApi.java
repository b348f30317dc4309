package com.obsatro.online.sdk.search;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.obsatro.online.sdk.common.config.loader.SingleManifestValueLoader;
import com.obsatro.online.sdk.common.util.ResourceUtils;
import com.obsatro.online.sdk.search.api.SearchError;
import com.obsatro.online.sdk.search.api.adp.AdditionalDataSearchApi;
import com.obsatro.online.sdk.search.api.adp.AdditionalDataSearchApiImpl;
import com.obsatro.online.sdk.search.api.adp.AdditionalDataSearchResultListener;
import com.obsatro.online.sdk.search.api.alongroute.AlongRouteSearchApi;
import com.obsatro.online.sdk.search.api.alongroute.AlongRouteSearchApiImpl;
import com.obsatro.online.sdk.search.api.alongroute.AlongRouteSearchResultListener;
import com.obsatro.online.sdk.search.api.batch.BatchSearchApi;
import com.obsatro.online.sdk.search.api.batch.BatchSearchApiImpl;
import com.obsatro.online.sdk.search.api.batch.BatchSearchResultListener;
import com.obsatro.online.sdk.search.api.fuzzy.FuzzySearchApi;
import com.obsatro.online.sdk.search.api.fuzzy.FuzzySearchApiImpl;
import com.obsatro.online.sdk.search.api.fuzzy.FuzzySearchResultListener;
import com.obsatro.online.sdk.search.api.geometry.GeometrySearchApi;
import com.obsatro.online.sdk.search.api.geometry.GeometrySearchApiImpl;
import com.obsatro.online.sdk.search.api.geometry.GeometrySearchResultListener;
import com.obsatro.online.sdk.search.api.revgeo.RevGeoSearchApi;
import com.obsatro.online.sdk.search.api.revgeo.RevGeoSearchApiImpl;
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
import com.obsatro.online.sdk.utils.config.loader.ConfigFileLoader;

import io.reactivex.Single;

import timber.log.Timber;

/**
 * This class is responsible for managing endpoints for all the search services. The create method
 * which accepts Context as only parameter reads the API key which is defined in
 * AndroidManifest.xml file under the name: OnlineSearch.Key
 */
public class OnlineSearchApi implements SearchApi {
    private final FuzzySearchApi fuzzySearchApi;
    private final RevGeoSearchApi revGeoSearchApi;
    private final GeometrySearchApi geometrySearchApi;
    private final AlongRouteSearchApi alongRouteSearchApi;
    private final AdditionalDataSearchApi additionalDataSearchApi;
    private final BatchSearchApi batchSearchApi;

    private ConnectivityManager connectivityManager;

    /**
     * All six delegates are built from the same configuration, so they share one endpoint, API
     * version, key and client identity. The connectivity manager is fetched once here and reused
     * by every isInternetAvailable call.
     */
    OnlineSearchApi(@NonNull Context context, OnlineSearchServiceConfiguration configuration) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        fuzzySearchApi = new FuzzySearchApiImpl(configuration);
        revGeoSearchApi = new RevGeoSearchApiImpl(configuration);
        geometrySearchApi = new GeometrySearchApiImpl(configuration);
        alongRouteSearchApi = new AlongRouteSearchApiImpl(configuration);
        additionalDataSearchApi = new AdditionalDataSearchApiImpl(configuration);
        batchSearchApi = new BatchSearchApiImpl(configuration);
    }

    private static SearchApi createSearchApi(Context context,
                                             String apiKey,
                                             String searchServiceEndpoint,
                                             String searchServiceVersion,
                                             String applicationClientId,
                                             String applicationClientVer) {
        // The log line leaves out apiKey, so verbose logging does not print the key.
        Timber.v("create(context = " + context + ", " +
                "searchServiceEndpoint = " + searchServiceEndpoint + ", "
                + "searchServiceVersion = " + searchServiceVersion + ", "
                + "applicationClientId = " + applicationClientId + ", "
                + "applicationClientVer = " + applicationClientVer + ")");

        // sdkVersion is fixed here rather than taken from a parameter, so every configuration
        // built by this factory reports the same SDK version.
        OnlineSearchServiceConfiguration configuration =
                OnlineSearchServiceConfiguration.builder()
                        .apiVersion(searchServiceVersion)
                        .endpoint(searchServiceEndpoint)
                        .apiKey(apiKey)
                        .sdkVersion("2.4.340")
                        .applicationClientId(applicationClientId)
                        .applicationClientVer(applicationClientVer)
                        .build();

        return new OnlineSearchApi(context, configuration);
    }

    /**
     * Reads the value stored under the manifest name OnlineSearch.Key; create(Context) passes
     * whatever this returns straight on as the key.
     */
    private static String readApiKey(@NonNull Context context) {
        return new SingleManifestValueLoader(context,
                "OnlineSearch.Key").getValue();
    }

    /**
     * API key is retrieved from AndroidManifest.xml file under the name: OnlineSearch.Key
     *
     * @param context application context
     */
    public static SearchApi create(@NonNull Context context) {
        return create(context, readApiKey(context));
    }

    public static SearchApi create(@NonNull Context context, String apiKey) {
        // The endpoint comes from ConfigFileLoader, not from
        // SearchApi.DEFAULT_ONLINE_SEARCH_ENDPOINT. The API version is always
        // DEFAULT_ONLINE_SEARCH_SERVICE_API_VERSION, and the client id and version come from the
        // application's user agent and version.
        return createSearchApi(context, apiKey, ConfigFileLoader.INSTANCE.getSearchEndpoint(context),
                DEFAULT_ONLINE_SEARCH_SERVICE_API_VERSION,
                ResourceUtils.getApplicationUserAgent(context),
                ResourceUtils.getApplicationVersion(context));
    }

    /**
     * Every search goes through these getters rather than the fields, so a test subclass can
     * override them to swap in a delegate.
     */
    @VisibleForTesting
    protected FuzzySearchApi getFuzzySearchApi() {
        return fuzzySearchApi;
    }

    /**
     * Makes additional data search.
     *
     * @param additionalDataQuery see {@link AdditionalDataSearchQuery}
     * @return {@link AdditionalDataSearchResponse} which can be used in RxJava flows.
     */
    @Override
    public Single<AdditionalDataSearchResponse> additionalDataSearch(AdditionalDataSearchQuery additionalDataQuery) {
        // Connectivity is checked once, when this method is called. If it is offline, the returned
        // Single fails with a SearchError and the delegate is never called, so no request is
        // built.
        if (isInternetAvailable()) {
            return getAdditionalDataSearchApi().additionalDataSearch(additionalDataQuery);
        } else {
            return Single.error(new SearchError("No internet connectivity."));
        }
    }

    /**
     * Makes additional data search.
     *
     * @param additionalDataSearchQuery see {@link AdditionalDataSearchQuery}
     * @param resultListener            listener which waits for result
     */
    @Override
    public void additionalDataSearch(AdditionalDataSearchQuery additionalDataSearchQuery,
                                     AdditionalDataSearchResultListener resultListener) {
        // When offline, the listener's onSearchError runs synchronously on the calling thread
        // before this method returns. When online, the delegate decides how and when the result is
        // delivered. Every listener variant below follows the same pattern.
        if (isInternetAvailable()) {
            getAdditionalDataSearchApi().additionalDataSearch(additionalDataSearchQuery, resultListener);
        } else {
            resultListener.onSearchError(new SearchError("No internet connectivity."));
        }
    }

    /**
     * Makes search of points of interests along the given route.
     *
     * @param searchQuery see {@link AlongRouteSearchQuery}
     * @return {@link AlongRouteSearchResponse} which can be used in RxJava flows.
     */
    @Override
    public Single<AlongRouteSearchResponse> alongRouteSearch(AlongRouteSearchQuery searchQuery) {
        if (isInternetAvailable()) {
            return getAlongRouteSearchApi().alongRouteSearch(searchQuery);
        } else {
            return Single.error(new SearchError("No internet connectivity."));
        }
    }

    /**
     * Makes search of points of interests along the given route.
     *
     * @param alongRouteSearchQuery see {@link AlongRouteSearchQuery}
     * @param resultListener        listener which waits for result
     */
    @Override
    public void alongRouteSearch(AlongRouteSearchQuery alongRouteSearchQuery,
                                 AlongRouteSearchResultListener resultListener) {
        if (isInternetAvailable()) {
            getAlongRouteSearchApi().alongRouteSearch(alongRouteSearchQuery, resultListener);
        } else {
            resultListener.onSearchError(new SearchError("No internet connectivity."));
        }
    }

    @VisibleForTesting
    protected RevGeoSearchApi getRevGeoSearchApi() {
        return revGeoSearchApi;
    }

    /**
     * Makes batch search request.
     *
     * @param batchSearchQuery see {@link BatchSearchQuery}
     * @return {@link BatchSearchResponse} which can be used in RxJava flows.
     */
    @Override
    public Single<BatchSearchResponse> batchSearch(BatchSearchQuery batchSearchQuery) {
        // Batch search follows the same offline rule: an error Single, with no call to the batch
        // delegate.
        if (isInternetAvailable()) {
            return getBatchSearchApi().batchSearch(batchSearchQuery);
        } else {
            return Single.error(new SearchError("No internet connectivity."));
        }
    }

    /**
     * Makes batch search request.
     *
     * @param batchSearchQuery see {@link BatchSearchQuery}
     * @param resultListener   listener which waits for result
     */
    @Override
    public void batchSearch(BatchSearchQuery batchSearchQuery, BatchSearchResultListener resultListener) {
        if (isInternetAvailable()) {
            getBatchSearchApi().batchSearch(batchSearchQuery, resultListener);
        } else {
            resultListener.onSearchError(new SearchError("No internet connectivity."));
        }
    }

    @VisibleForTesting
    protected GeometrySearchApi getGeometrySearchApi() {
        return geometrySearchApi;
    }

    /**
     * Cancels currently running fuzzy, geometry, along route, reverse geocoding and additional data
     * search requests
     */
    @Override
    public void cancelSearchIfRunning() {
        // Calls cancelSearchIfRunning on the fuzzy, geometry, along-route, reverse-geocoding and
        // additional-data delegates in that order. The batch delegate is not called, so a running
        // batch search is left alone.
        getFuzzySearchApi().cancelSearchIfRunning();
        getGeometrySearchApi().cancelSearchIfRunning();
        getAlongRouteSearchApi().cancelSearchIfRunning();
        getRevGeoSearchApi().cancelSearchIfRunning();
        getAdditionalDataSearchApi().cancelSearchIfRunning();
    }

    @VisibleForTesting
    protected AlongRouteSearchApi getAlongRouteSearchApi() {
        return alongRouteSearchApi;
    }

    @VisibleForTesting
    protected AdditionalDataSearchApi getAdditionalDataSearchApi() {
        return additionalDataSearchApi;
    }

    @VisibleForTesting
    protected BatchSearchApi getBatchSearchApi() {
        return batchSearchApi;
    }

    /**
     * Makes search in the area of the given geometry object.
     *
     * @param searchQuery see {@link GeometrySearchQuery}
     * @return {@link GeometrySearchResponse} which can be used in RxJava flows.
     */
    @Override
    public Single<GeometrySearchResponse> geometrySearch(GeometrySearchQuery searchQuery) {
        if (isInternetAvailable()) {
            return getGeometrySearchApi().geometrySearch(searchQuery);
        } else {
            return Single.error(new SearchError("No internet connectivity."));
        }
    }

    /**
     * Makes search in the area of the given geometry object.
     *
     * @param geometrySearchQuery see {@link GeometrySearchQuery}
     * @param resultListener      listener which waits for result
     */
    @Override
    public void geometrySearch(GeometrySearchQuery geometrySearchQuery,
                               GeometrySearchResultListener resultListener) {
        if (isInternetAvailable()) {
            getGeometrySearchApi().geometrySearch(geometrySearchQuery, resultListener);
        } else {
            resultListener.onSearchError(new SearchError("No internet connectivity."));
        }
    }

    /**
     * Returns false when there is no active network, because getActiveNetworkInfo then returns
     * null. It also returns false when a network exists but is not connected. The result is not
     * cached; each call queries the system again.
     */
    @Override
    public boolean isInternetAvailable() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Makes search for the reverse geocoder service.
     *
     * @param reverseGeocoderSearchQuery see {@link ReverseGeocoderSearchQuery}
     * @return {@link ReverseGeocoderSearchResponse} which can be used in RxJava flows.
     */
    @Override
    public Single<ReverseGeocoderSearchResponse> reverseGeocoding(ReverseGeocoderSearchQuery reverseGeocoderSearchQuery) {
        if (isInternetAvailable()) {
            return getRevGeoSearchApi().reverseGeocoding(reverseGeocoderSearchQuery);
        } else {
            return Single.error(new SearchError("No internet connectivity."));
        }
    }

    /**
     * Makes search for the reverse geocoder service.
     *
     * @param reverseGeocoderSearchQuery see {@link ReverseGeocoderSearchQuery}
     * @param resultListener             listener which waits for result
     */
    @Override
    public void reverseGeocoding(ReverseGeocoderSearchQuery reverseGeocoderSearchQuery,
                                 RevGeoSearchResultListener resultListener) {
        if (isInternetAvailable()) {
            getRevGeoSearchApi().reverseGeocoding(reverseGeocoderSearchQuery, resultListener);
        } else {
            resultListener.onSearchError(new SearchError("No internet connectivity."));
        }
    }

    /**
     * Makes fuzzy search request.
     *
     * @param fuzzySearchQuery see {@link FuzzySearchQuery}
     * @return {@link FuzzySearchResponse} which can be used in RxJava flows.
     */
    @Override
    public Single<FuzzySearchResponse> search(FuzzySearchQuery fuzzySearchQuery) {
        // Fuzzy search is exposed as search() but delegates to fuzzySearch on the fuzzy delegate.
        if (isInternetAvailable()) {
            return getFuzzySearchApi().fuzzySearch(fuzzySearchQuery);
        } else {
            return Single.error(new SearchError("No internet connectivity."));
        }
    }

    /**
     * Makes fuzzy search request.
     *
     * @param fuzzySearchQuery see {@link FuzzySearchQuery}
     * @param resultListener   listener which waits for result
     */
    @Override
    public void search(FuzzySearchQuery fuzzySearchQuery, FuzzySearchResultListener resultListener) {
        if (isInternetAvailable()) {
            getFuzzySearchApi().fuzzySearch(fuzzySearchQuery, resultListener);
        } else {
            resultListener.onSearchError(new SearchError("No internet connectivity."));
        }
    }
}
