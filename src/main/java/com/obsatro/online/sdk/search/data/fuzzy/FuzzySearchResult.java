/*
 * One fuzzy match, carrying its score, address and position. The fields are protected and have
 * getters only, with no setters.
 */
package com.obsatro.online.sdk.search.data.fuzzy;

import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.search.data.common.Address;

import java.io.Serializable;

import lombok.Getter;
import lombok.ToString;

/**
 * One place found by the fuzzy search.
 */
@ToString
public class FuzzySearchResult implements Serializable {

    private static final long serialVersionUID = 1L;

    @Getter
    protected double score;

    @Getter
    protected Address address;

    @Getter
    protected LatLng position;
}
