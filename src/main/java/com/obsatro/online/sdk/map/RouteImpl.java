/*
 * A record of a route drawn on the map: its native id, tag, vertices and styling, held in final
 * fields. Lombok generates the getters and a field-based equals and hashCode.
 */
package com.obsatro.online.sdk.map;

import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.map.model.LineCapType;
import com.obsatro.online.sdk.map.model.LineJoinType;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * Route object implementation
 */
@Getter
@EqualsAndHashCode
class RouteImpl implements Route {

    private final long id;
    /**
     * Declared as Object, although the constructor accepts only a Serializable tag.
     */
    private final Object tag;
    /**
     * The lists are stored as passed in, so changes the caller makes to them show through the
     * getters.
     */
    private final List<LatLng> coordinates;
    private final double width;
    private final int fillColor;
    private final int outlineColor;
    private final List<DashDescriptor> dashList;
    private final LineCapType lineCapType;
    private final LineJoinType lineJoinType;


    RouteImpl(long id, Serializable tag, List<LatLng> coordinates, double width, int fillColor, int outlineColor,
              List<DashDescriptor> dashList, LineCapType lineCapType, LineJoinType lineJoinType) {
        this.id = id;
        this.tag = tag;
        this.coordinates = coordinates;
        this.width = width;
        this.fillColor = fillColor;
        this.outlineColor = outlineColor;
        this.dashList = dashList;
        this.lineCapType = lineCapType;
        this.lineJoinType = lineJoinType;
    }
}
