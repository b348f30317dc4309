package com.obsatro.online.sdk.search.api.adp;

import com.obsatro.online.sdk.search.api.SearchError;
import com.obsatro.online.sdk.search.data.additionaldata.AdditionalDataSearchResponse;

/**
 * Receives the outcome of a additional data search.
 */
public interface AdditionalDataSearchResultListener {

    void onSearchResult(AdditionalDataSearchResponse response);

    void onSearchError(SearchError error);
}
