/*
 * Serializable holder of an entry point's type string and its LatLng position, exposed only
 * through getters.
 */
package com.obsatro.online.sdk.search.data.common;

import com.obsatro.online.sdk.common.location.LatLng;

import java.io.Serializable;

import lombok.Getter;
import lombok.ToString;

@ToString
public class EntryPoint implements Serializable {

    private static final long serialVersionUID = -2984895827476251452L;

    @Getter
    protected String type;

    @Getter
    protected LatLng position;
}
