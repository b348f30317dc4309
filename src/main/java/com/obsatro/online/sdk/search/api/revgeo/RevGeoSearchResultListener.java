package com.obsatro.online.sdk.search.api.revgeo;

import com.obsatro.online.sdk.search.api.SearchError;
import com.obsatro.online.sdk.search.data.reversegeocoder.ReverseGeocoderSearchResponse;

/**
 * Receives the outcome of a reverse geocoding search.
 */
public interface RevGeoSearchResultListener {

    void onSearchResult(ReverseGeocoderSearchResponse response);

    void onSearchError(SearchError error);
}
