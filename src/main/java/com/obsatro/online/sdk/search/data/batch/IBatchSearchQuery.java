package com.obsatro.online.sdk.search.data.batch;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.search.data.fuzzy.FuzzySearchQuery;
import com.obsatro.online.sdk.search.data.geometry.GeometrySearchQuery;
import com.obsatro.online.sdk.search.data.reversegeocoder.ReverseGeocoderSearchQuery;

/** Represents a series of search term and associated params. */
public interface IBatchSearchQuery {

    /**
     * Add a search query to batch search
     *
     * @param fuzzySearchQuery search term and optional params
     * @return batch search query object
     */
    @NonNull
    IBatchSearchQuery withFuzzySearchQuery(FuzzySearchQuery fuzzySearchQuery);

    /**
     * Add a search query to batch search
     *
     * @param geometrySearchQuery search term and optional params
     * @return batch search query object
     */
    @NonNull
    IBatchSearchQuery withGeometrySearchQuery(GeometrySearchQuery geometrySearchQuery);


    /**
     * Add a reverse geocoding search query to batch search
     *
     * @param reverseGeocoderSearchQuery reverseGeocoder search term and optional params
     * @return batch search query object
     */
    @NonNull
    IBatchSearchQuery withReverseGeocoderSearchQuery(ReverseGeocoderSearchQuery reverseGeocoderSearchQuery);
}
