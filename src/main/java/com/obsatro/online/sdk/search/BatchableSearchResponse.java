package com.obsatro.online.sdk.search;

import com.obsatro.online.sdk.search.data.batch.BatchableSearchResponseVisitor;

/**
 * A response that can be one of the answers of a batch search.
 */
public interface BatchableSearchResponse {

    void accept(BatchableSearchResponseVisitor visitor);
}
