package com.obsatro.online.sdk.search.api.batch;

import com.obsatro.online.sdk.search.api.SearchError;
import com.obsatro.online.sdk.search.data.batch.BatchSearchResponse;

/**
 * Receives the outcome of a batch search.
 */
public interface BatchSearchResultListener {

    void onSearchResult(BatchSearchResponse response);

    void onSearchError(SearchError error);
}
