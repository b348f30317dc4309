/*
 * Serializable, read-only record for one along-route hit, covering its kind, identity, score,
 * distance, POI and address data, position, viewport, entry points and detour time. Lombok
 * generates a getter for each field and a toString that lists all of them.
 */
package com.obsatro.online.sdk.search.data.alongroute;

import com.obsatro.online.sdk.common.location.BoundingBox;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.search.data.common.Address;
import com.obsatro.online.sdk.search.data.common.EntryPoint;
import com.obsatro.online.sdk.search.data.common.Poi;

import java.io.Serializable;

import lombok.Getter;
import lombok.ToString;

@ToString
public class AlongRouteSearchResult implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -3486939432627955606L;

    @Getter
    protected String type;

    @Getter
    protected String id;

    @Getter
    protected double score;

    @Getter
    protected double distance;

    @Getter
    protected String info;

    @Getter
    protected Poi poi;

    @Getter
    protected Address address;

    @Getter
    protected LatLng position;

    @Getter
    protected BoundingBox viewport;

    @Getter
    protected EntryPoint[] entryPoints;

    @Getter
    protected int detourTime;
}
