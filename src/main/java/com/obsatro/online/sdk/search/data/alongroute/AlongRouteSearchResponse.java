/*
 * Serializable along-route response made of a summary and a result array. The array is exposed as
 * an immutable list copy.
 */
package com.obsatro.online.sdk.search.data.alongroute;

import com.google.common.collect.ImmutableList;
import com.obsatro.online.sdk.common.service.ServiceBaseResponse;
import com.obsatro.online.sdk.search.data.common.Summary;

import java.io.Serializable;

import lombok.Getter;

public class AlongRouteSearchResponse extends ServiceBaseResponse implements Serializable {

    private static final long serialVersionUID = -4036463980784549910L;

    @Getter
    protected Summary summary;
    protected AlongRouteSearchResult[] results;

    public ImmutableList<AlongRouteSearchResult> getResults() {
        // A missing array yields an empty list rather than null.
        if (results == null) {
            return ImmutableList.of();
        }
        return ImmutableList.copyOf(results);
    }

    @Override
    public String toString() {
        // Goes through the getters, so a null array prints as an empty list.
        return "AlongRouteSearchResponse(summary=" + getSummary() + ", results=" + getResults() + ")";
    }
}
