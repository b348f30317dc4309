/*
 * Builds a RouteStyle through chained setters, starting from the same values as
 * RouteStyle.DEFAULT_ROUTE_STYLE: width 1, the default fill and outline colours, the shared empty
 * dash list, and round caps and joins. The private constructor leaves create() as the only way to
 * get a builder from outside the class.
 */
package com.obsatro.online.sdk.map;

import com.obsatro.online.sdk.map.model.LineCapType;
import com.obsatro.online.sdk.map.model.LineJoinType;

import java.util.List;

public class RouteStyleBuilder {
    private Double width = 1d;
    private Integer fillColor = RouteStyle.DEFAULT_FILL_COLOR;
    private Integer outlineColor = RouteStyle.DEFAULT_OUTLINE_COLOR;
    private List<DashDescriptor> dashList = RouteStyle.EMPTY_DASH_LIST;
    private LineCapType lineCapType = LineCapType.ROUND;
    private LineJoinType lineJoinType = LineJoinType.ROUND;

    private RouteStyleBuilder() {}

    public static RouteStyleBuilder create() {
        return new RouteStyleBuilder();
    }

    /**
     * Each call creates a new RouteStyle. With no setter used, it matches DEFAULT_ROUTE_STYLE in
     * every value but is a separate instance.
     */
    public RouteStyle build() {
        return new RouteStyle(
                width,
                fillColor,
                outlineColor,
                dashList,
                lineCapType,
                lineJoinType);
    }

    public RouteStyleBuilder withLineCapType(LineCapType lineCapType) {
        this.lineCapType = lineCapType;
        return this;
    }

    public RouteStyleBuilder withLineJoinType(LineJoinType lineJoinType) {
        this.lineJoinType = lineJoinType;
        return this;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in every style built
     * from it.
     */
    public RouteStyleBuilder withDashList(List<DashDescriptor> dashList) {
        this.dashList = dashList;
        return this;
    }

    public RouteStyleBuilder withFillColor(Integer fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public RouteStyleBuilder withOutlineColor(Integer outlineColor) {
        this.outlineColor = outlineColor;
        return this;
    }

    /**
     * Null is accepted here and by the other boxed setters; RouteBuilder.build later turns a null
     * width into -1.0 and a null colour into white.
     */
    public RouteStyleBuilder withWidth(Double width) {
        this.width = width;
        return this;
    }
}
