/*
 * Batch responses use double dispatch: a response's accept(visitor) calls the visit overload for
 * its own type, as the fuzzy and geometry responses do, so no instanceof checks are needed.
 */
package com.obsatro.online.sdk.search.data.batch;

import com.obsatro.online.sdk.search.data.fuzzy.FuzzySearchResponse;
import com.obsatro.online.sdk.search.data.geometry.GeometrySearchResponse;
import com.obsatro.online.sdk.search.data.reversegeocoder.ReverseGeocoderSearchResponse;

/**
 * Visitor of the responses of a batch search.
 */
public interface BatchableSearchResponseVisitor {

    void visit(FuzzySearchResponse response);

    void visit(GeometrySearchResponse response);

    void visit(ReverseGeocoderSearchResponse response);
}
