/*
 * Gathers polyline coordinates, width, colour, opacity, id and tag through chained setters, and
 * hands them unchanged to a PolylineOverlay on build. Width starts at
 * Polyline.DEFAULT_POLYLINE_WIDTH of 5, colour white, opacity 1, id 0 and tag an empty string.
 */
package com.obsatro.online.sdk.map;

import android.graphics.Color;

import com.obsatro.online.sdk.common.location.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineBuilder {
    private List<LatLng> coordinates = new ArrayList<>();
    private float width = Polyline.DEFAULT_POLYLINE_WIDTH;

    private long id;
    private Object tag = "";

    private int color = Color.WHITE;
    private float opacity = 1f;

    private PolylineBuilder() {}

    public static PolylineBuilder create() {
        return new PolylineBuilder();
    }

    public Polyline build() {
        return new PolylineOverlay(coordinates, width, id, tag, color, opacity);
    }

    public PolylineBuilder color(int color) {
        this.color = color;
        return this;
    }

    public PolylineBuilder coordinate(LatLng coordinate) {
        if (coordinates == null) coordinates = new ArrayList<>();
        coordinates.add(coordinate);
        return this;
    }

    /**
     * Stores the given list itself, not a copy, so a later coordinate call appends into it; for
     * example, a caller's three-point list becomes four points long.
     */
    public PolylineBuilder coordinates(List<LatLng> coordinates) {
        this.coordinates = coordinates;
        return this;
    }

    public PolylineBuilder id(long id) {
        this.id = id;
        return this;
    }

    public PolylineBuilder opacity(float opacity) {
        this.opacity = opacity;
        return this;
    }

    public PolylineBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PolylineBuilder width(float width) {
        this.width = width;
        return this;
    }

}
