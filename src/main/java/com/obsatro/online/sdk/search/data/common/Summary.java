/*
 * Serializable summary of one search: the query text and type, int counters for query time, result
 * count, offset, total results and fuzzy level, and a LatLng geoBias, all read through getters.
 */
package com.obsatro.online.sdk.search.data.common;

import com.obsatro.online.sdk.common.location.LatLng;

import java.io.Serializable;

import lombok.Getter;
import lombok.ToString;

@ToString
public class Summary implements Serializable {

    private static final long serialVersionUID = 3528070428637183694L;

    @Getter
    protected String query;

    @Getter
    protected String queryType;

    @Getter
    protected int queryTime;

    @Getter
    protected int numResults;

    @Getter
    protected int offset;

    @Getter
    protected int totalResults;

    @Getter
    protected int fuzzyLevel;

    @Getter
    protected LatLng geoBias;
}
