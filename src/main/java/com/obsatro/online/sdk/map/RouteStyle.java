/*
 * Holds a route's drawing values (width, fill and outline colours, dash list, cap and join) as
 * boxed or reference types that may be null; RouteBuilder replaces each null when building. The
 * two constants give an active and an inactive look. Since the constructor is package-private,
 * other code gets new styles from RouteStyleBuilder.
 */
package com.obsatro.online.sdk.map;

import android.graphics.Color;

import com.obsatro.online.sdk.map.model.LineCapType;
import com.obsatro.online.sdk.map.model.LineJoinType;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

@Getter
public class RouteStyle {

    // Default Colors
    static final int DEFAULT_FILL_COLOR = Color.rgb(26, 203, 207);
    static final int DEFAULT_OUTLINE_COLOR = Color.rgb(13, 101, 103);

    static final int DEFAULT_INACTIVE_FILL_COLOR = Color.rgb(101, 101, 103);
    static final int DEFAULT_INACTIVE_OUTLINE_COLOR = Color.rgb(13, 13, 13);

    /**
     * One list instance is shared by both default styles and by every RouteStyleBuilder that keeps
     * its default, so adding to it changes the dash pattern of all of them.
     */
    static final List<DashDescriptor> EMPTY_DASH_LIST = new ArrayList<>();

    public static final RouteStyle DEFAULT_ROUTE_STYLE =
        new RouteStyle(1d, DEFAULT_FILL_COLOR, DEFAULT_OUTLINE_COLOR, EMPTY_DASH_LIST, LineCapType.ROUND, LineJoinType.ROUND);
    public static final RouteStyle DEFAULT_INACTIVE_ROUTE_STYLE =
        new RouteStyle(1d, DEFAULT_INACTIVE_FILL_COLOR, DEFAULT_INACTIVE_OUTLINE_COLOR, EMPTY_DASH_LIST, LineCapType.ROUND, LineJoinType.ROUND);

    private Double width;
    private Integer fillColor;
    private Integer outlineColor;

    private List<DashDescriptor> dashList;
    private LineCapType lineCapType;
    private LineJoinType lineJoinType;

    RouteStyle(Double width, Integer fillColor, Integer outlineColor, List<DashDescriptor> dashList, LineCapType lineCapType, LineJoinType lineJoinType) {
        this.width = width;
        this.fillColor = fillColor;
        this.outlineColor = outlineColor;
        this.dashList = dashList;
        this.lineCapType = lineCapType;
        this.lineJoinType = lineJoinType;
    }
}
