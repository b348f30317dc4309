package com.obsatro.online.sdk.search.api.alongroute;

import com.obsatro.online.sdk.search.api.SearchError;
import com.obsatro.online.sdk.search.data.alongroute.AlongRouteSearchResponse;

/**
 * Receives the outcome of a along route search.
 */
public interface AlongRouteSearchResultListener {

    void onSearchResult(AlongRouteSearchResponse response);

    void onSearchError(SearchError error);
}
