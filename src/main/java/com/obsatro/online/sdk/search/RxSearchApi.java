package com.obsatro.online.sdk.search;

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

/**
 * Interface for the Search API methods to provide results with RxJava based on
 * {@link Single}
 * <p>
 * In the case of the error, result will be provided via onError method.
 */
public interface RxSearchApi {

    /**
     * Makes additional data search.
     *
     * @param additionalDataSearchQuery see {@link AdditionalDataSearchQuery}
     * @return {@link AdditionalDataSearchResponse} which can be used in RxJava flows.
     */
    Single<AdditionalDataSearchResponse> additionalDataSearch(AdditionalDataSearchQuery additionalDataSearchQuery);

    /**
     * Makes search of points of interests along the given route.
     *
     * @param alongRouteSearchQuery see {@link AlongRouteSearchQuery}
     * @return {@link AlongRouteSearchResponse} which can be used in RxJava flows.
     */
    Single<AlongRouteSearchResponse> alongRouteSearch(AlongRouteSearchQuery alongRouteSearchQuery);

    /**
     * Makes batch search request.
     *
     * @param query see {@link BatchSearchQuery}
     * @return {@link BatchSearchResponse} which can be used in RxJava flows.
     */
    Single<BatchSearchResponse> batchSearch(BatchSearchQuery query);

    /**
     * Makes search in the area of the given geometry object.
     *
     * @param searchQuery see {@link GeometrySearchQuery}
     * @return {@link GeometrySearchResponse} which can be used in RxJava flows.
     */
    Single<GeometrySearchResponse> geometrySearch(GeometrySearchQuery searchQuery);

    /**
     * Makes search for the reverse geocoder service.
     *
     * @param reverseGeocoderSearchQuery see {@link ReverseGeocoderSearchQuery}.
     * @return {@link ReverseGeocoderSearchResponse} which can be used in RxJava flows.
     */
    Single<ReverseGeocoderSearchResponse> reverseGeocoding(ReverseGeocoderSearchQuery reverseGeocoderSearchQuery);

    /**
     * Makes fuzzy search request.
     *
     * @param fuzzySearchQuery see {@link FuzzySearchQuery}
     * @return {@link FuzzySearchResponse} which can be used in RxJava flows.
     */
    Single<FuzzySearchResponse> search(FuzzySearchQuery fuzzySearchQuery);
}
