/*
 * Response of a geometry search; it holds only a summary. It takes part in batch handling by
 * passing itself to the visitor's geometry overload in accept.
 */
package com.obsatro.online.sdk.search.data.geometry;

import com.obsatro.online.sdk.common.service.ServiceBaseResponse;
import com.obsatro.online.sdk.search.BatchableSearchResponse;
import com.obsatro.online.sdk.search.data.batch.BatchableSearchResponseVisitor;
import com.obsatro.online.sdk.search.data.common.Summary;

import java.io.Serializable;

import lombok.Getter;
import lombok.ToString;

/**
 * Response of the geometry search, filled by the native search client.
 */
@ToString
public class GeometrySearchResponse extends ServiceBaseResponse implements Serializable, BatchableSearchResponse {

    private static final long serialVersionUID = 1L;

    @Getter
    protected Summary summary;

    /**
     * Lets batch code handle this response without a type check.
     */
    @Override
    public void accept(BatchableSearchResponseVisitor visitor) {
        visitor.visit(this);
    }
}
