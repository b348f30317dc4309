/*
 * Serializable holder pairing the rangeLeft and rangeRight strings with the from and to LatLng
 * positions, exposed only through getters.
 */
package com.obsatro.online.sdk.search.data.common;

import com.obsatro.online.sdk.common.location.LatLng;

import java.io.Serializable;

import lombok.Getter;
import lombok.ToString;

@ToString
public class AddressRanges implements Serializable {

    private static final long serialVersionUID = 7941612159972194746L;

    @Getter
    protected String rangeLeft;

    @Getter
    protected String rangeRight;

    @Getter
    protected LatLng from;

    @Getter
    protected LatLng to;
}
