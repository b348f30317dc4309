/*
 * Callbacks for a geometry search: onSearchResult receives the response, and onSearchError
 * receives the SearchError instead.
 */
package com.obsatro.online.sdk.search.api.geometry;

import com.obsatro.online.sdk.search.api.SearchError;
import com.obsatro.online.sdk.search.data.geometry.GeometrySearchResponse;

/**
 * Receives the outcome of a geometry search.
 */
public interface GeometrySearchResultListener {

    void onSearchResult(GeometrySearchResponse response);

    void onSearchError(SearchError error);
}
