package com.obsatro.online.sdk.search.api.fuzzy;

import com.obsatro.online.sdk.search.api.SearchError;
import com.obsatro.online.sdk.search.data.fuzzy.FuzzySearchResponse;

/**
 * Receives the outcome of a fuzzy search.
 */
public interface FuzzySearchResultListener {

    void onSearchResult(FuzzySearchResponse response);

    void onSearchError(SearchError error);
}
