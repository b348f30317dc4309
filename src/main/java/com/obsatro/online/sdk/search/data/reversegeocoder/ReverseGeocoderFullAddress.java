/*
 * One entry of the addresses array held by ReverseGeocoderSearchResponse: a Serializable value
 * with no constructor logic or setters, read through Lombok-generated getters and printed by a
 * generated toString.
 */
package com.obsatro.online.sdk.search.data.reversegeocoder;

import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.search.data.common.Address;
import com.obsatro.online.sdk.search.data.common.additionaldata.AdditionalDataSources;

import java.io.Serializable;

import lombok.Getter;
import lombok.ToString;

/**
 * The Class ReverseGeocoderFullAddress.
 */
@ToString
@Getter
public class ReverseGeocoderFullAddress implements Serializable {

    private static final long serialVersionUID = -3039976514518571077L;
    protected Address address;
    protected String matchType;
    protected String[] roadUse;
    /**
     * Package-private, unlike its siblings, yet the class-level getter still exposes it.
     */
    LatLng position;
    protected String entityType;
    protected AdditionalDataSources additionalDataSources;
}
