package com.obsatro.online.sdk.search.data.additionaldata;

import com.obsatro.online.sdk.search.data.additionaldata.result.GeometryResult;

/**
 * Visitor of the results of an additional data search.
 */
public interface AdditionalDataSearchResultVisitor {

    void visit(GeometryResult result);
}
