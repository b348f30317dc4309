/*
 * Holds the summary and the places a fuzzy search matched, kept as a raw array. It joins batch
 * handling through accept, which passes itself to the visitor's fuzzy overload.
 */
package com.obsatro.online.sdk.search.data.fuzzy;

import com.google.common.collect.ImmutableList;
import com.obsatro.online.sdk.common.service.ServiceBaseResponse;
import com.obsatro.online.sdk.search.BatchableSearchResponse;
import com.obsatro.online.sdk.search.data.batch.BatchableSearchResponseVisitor;
import com.obsatro.online.sdk.search.data.common.Summary;

import java.io.Serializable;

import lombok.Getter;

/**
 * Response of the fuzzy search, filled by the native search client.
 */
public class FuzzySearchResponse extends ServiceBaseResponse implements Serializable, BatchableSearchResponse {

    private static final long serialVersionUID = 1L;

    @Getter
    protected Summary summary;
    protected FuzzySearchResult[] results;

    /**
     * Each call copies the array into a new immutable list, so callers cannot change the stored
     * results. An array that was never filled gives an empty list.
     */
    public ImmutableList<FuzzySearchResult> getResults() {
        if (results == null) {
            return ImmutableList.of();
        }
        return ImmutableList.copyOf(results);
    }

    @Override
    public void accept(BatchableSearchResponseVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public String toString() {
        // Goes through getResults(), so a null array prints as [].
        return "FuzzySearchResponse(summary=" + getSummary() + ", results=" + getResults() + ")";
    }
}
