package com.obsatro.online.sdk.search.extensions;

/**
 * Told when the {@link SearchService} is bound.
 */
public interface SearchServiceConnectionCallback {

    void onBindSearchService(SearchService searchService);
}
