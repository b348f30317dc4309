package com.obsatro.online.sdk.search;

import com.obsatro.online.sdk.search.api.adp.AdditionalDataSearchResultListener;
import com.obsatro.online.sdk.search.api.alongroute.AlongRouteSearchResultListener;
import com.obsatro.online.sdk.search.api.batch.BatchSearchResultListener;
import com.obsatro.online.sdk.search.api.fuzzy.FuzzySearchResultListener;
import com.obsatro.online.sdk.search.api.geometry.GeometrySearchResultListener;
import com.obsatro.online.sdk.search.api.revgeo.RevGeoSearchResultListener;
import com.obsatro.online.sdk.search.data.additionaldata.AdditionalDataSearchQuery;
import com.obsatro.online.sdk.search.data.alongroute.AlongRouteSearchQuery;
import com.obsatro.online.sdk.search.data.batch.BatchSearchQuery;
import com.obsatro.online.sdk.search.data.fuzzy.FuzzySearchQuery;
import com.obsatro.online.sdk.search.data.geometry.GeometrySearchQuery;
import com.obsatro.online.sdk.search.data.reversegeocoder.ReverseGeocoderSearchQuery;

/**
 * Interface for the Search API, with listener based search methods, cancellation
 * and a connectivity check.
 */
public interface SearchApi extends RxSearchApi {
    /**
     * Interface fields are implicitly public static final, so implementers such as OnlineSearchApi
     * can refer to these constants without qualification.
     */
    String DEFAULT_ONLINE_SEARCH_ENDPOINT = "https://api.obsatro.com";
    /**
     * This is the version OnlineSearchApi.create passes into every service configuration, where it
     * ends up as OnlineSearchServiceConfiguration.apiVersion.
     */
    String DEFAULT_ONLINE_SEARCH_SERVICE_API_VERSION = "2";

    /**
     * Makes additional data search.
     *
     * @param additionalDataQuery see {@link AdditionalDataSearchQuery}
     * @param resultListener      listener which waits for result
     */
    void additionalDataSearch(AdditionalDataSearchQuery additionalDataQuery,
                              AdditionalDataSearchResultListener resultListener);

    /**
     * Makes search of points of interests along the given route.
     *
     * @param alongRouteSearchQuery see {@link AlongRouteSearchQuery}
     * @param resultListener        listener which waits for result
     */
    void alongRouteSearch(AlongRouteSearchQuery alongRouteSearchQuery,
                          AlongRouteSearchResultListener resultListener);

    /**
     * Makes batch search request.
     *
     * @param batchSearchQuery see {@link BatchSearchQuery}
     * @param resultListener   listener which waits for result
     */
    void batchSearch(BatchSearchQuery batchSearchQuery,
                     BatchSearchResultListener resultListener);

    /**
     * Cancels currently running search requests
     */
    void cancelSearchIfRunning();

    /**
     * Makes search in the area of the given geometry object.
     *
     * @param geometrySearchQuery see {@link GeometrySearchQuery}
     * @param resultListener      listener which waits for result
     */
    void geometrySearch(GeometrySearchQuery geometrySearchQuery,
                        GeometrySearchResultListener resultListener);

    /**
     * Checks and return state of internet connection.
     *
     * @return true if is connected, otherwise false.
     */
    boolean isInternetAvailable();

    /**
     * Makes search for the reverse geocoder service.
     *
     * @param reverseGeocoderSearchQuery see {@link ReverseGeocoderSearchQuery}.
     * @param resultListener             listener which waits for result
     */
    void reverseGeocoding(ReverseGeocoderSearchQuery reverseGeocoderSearchQuery,
                          RevGeoSearchResultListener resultListener);

    /**
     * Makes fuzzy search request.
     *
     * @param fuzzySearchQuery see {@link FuzzySearchQuery}
     * @param resultListener   listener which waits for result
     */
    void search(FuzzySearchQuery fuzzySearchQuery, FuzzySearchResultListener resultListener);
}
