/*
 * Gathers a route's coordinates, tag, icons and a RouteStyle, then builds a RouteImpl in which
 * each null id or style property is swapped for a fixed default. Lombok @Getter exposes every
 * field.
 */
package com.obsatro.online.sdk.map;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.map.model.LineCapType;
import com.obsatro.online.sdk.map.model.LineJoinType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

@Getter
public class RouteBuilder {

    private static final LineCapType DEFAULT_LINE_CAP_TYPE = LineCapType.ROUND;
    private static final LineJoinType DEFAULT_LINE_JOIN_TYPE = LineJoinType.ROUND;
    private static final List<DashDescriptor> DEFAULT_DASH_LIST = new ArrayList<>();

    Long id;
    private Serializable tag;
    private List<LatLng> coordinates;
    private Icon startIcon;
    private Icon endIcon;
    private RouteStyle routeStyle = RouteStyle.DEFAULT_ROUTE_STYLE;

    /**
     * Preconditions.checkNotNull throws NullPointerException at once for null coordinates, so a
     * builder never holds a missing coordinate list.
     */
    public RouteBuilder(@NonNull List<LatLng> coordinates) {
        Preconditions.checkNotNull(coordinates, "Route coordinates on the map has to be specified.");
        this.coordinates = coordinates;
    }

    @NonNull
    public RouteImpl build() {
        // The style's boxed values can be null when a RouteStyleBuilder setter received null, and
        // each is replaced here. A null width becomes -1.0, null colours white, a null dash list
        // the shared empty list, a null cap or join ROUND, and a null id 0. routeStyle itself must
        // be non-null, since its getters are called directly.
        return new RouteImpl(
            MoreObjects.firstNonNull(id, 0L),
            tag,
            coordinates,
            MoreObjects.firstNonNull(routeStyle.getWidth(), -1.0d),
            MoreObjects.firstNonNull(routeStyle.getFillColor(), Color.WHITE),
            MoreObjects.firstNonNull(routeStyle.getOutlineColor(), Color.WHITE),
            MoreObjects.firstNonNull(routeStyle.getDashList(), DEFAULT_DASH_LIST),
            MoreObjects.firstNonNull(routeStyle.getLineCapType(), DEFAULT_LINE_CAP_TYPE),
            MoreObjects.firstNonNull(routeStyle.getLineJoinType(), DEFAULT_LINE_JOIN_TYPE)
        );
    }

    @NonNull
    public RouteBuilder endIcon(Icon endIcon) {
        this.endIcon = endIcon;
        return this;
    }

    @NonNull
    public RouteBuilder startIcon(Icon startIcon) {
        this.startIcon = startIcon;
        return this;
    }

    @NonNull
    public RouteBuilder style(RouteStyle routeStyle) {
        this.routeStyle = routeStyle;
        return this;
    }

    @NonNull
    public RouteBuilder tag(Serializable tag) {
        this.tag = tag;
        return this;
    }
}
