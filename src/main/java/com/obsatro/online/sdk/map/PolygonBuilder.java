/*
 * Collects polygon coordinates, outline and fill colours, opacity, id and tag through chained
 * setters, and passes them unchanged to a PolygonOverlay on build. The defaults are a white
 * outline and fill, opacity 1, id 0 and an empty-string tag.
 */
package com.obsatro.online.sdk.map;

import android.graphics.Color;

import com.obsatro.online.sdk.common.location.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolygonBuilder {
    private List<LatLng> coordinates = new ArrayList<>();
    private int outlineColor = Color.WHITE;

    private long id;
    private Object tag = "";

    private int color = Color.WHITE;
    private float opacity = 1f;

    private PolygonBuilder() {
    }

    public static PolygonBuilder create() {
        return new PolygonBuilder();
    }

    public Polygon build() {
        return new PolygonOverlay(coordinates, outlineColor, id, tag, color, opacity);
    }

    public PolygonBuilder color(int color) {
        this.color = color;
        return this;
    }

    /**
     * Recreates the list if coordinates(null) cleared it. Otherwise it appends to the list it
     * holds, which after coordinates(list) is the caller's own list, so an unmodifiable list there
     * makes this call throw.
     */
    public PolygonBuilder coordinate(LatLng coordinate) {
        if (coordinates == null) coordinates = new ArrayList<>();
        coordinates.add(coordinate);
        return this;
    }

    public PolygonBuilder coordinates(List<LatLng> coordinates) {
        this.coordinates = coordinates;
        return this;
    }

    public PolygonBuilder id(long id) {
        this.id = id;
        return this;
    }

    public PolygonBuilder opacity(float opacity) {
        this.opacity = opacity;
        return this;
    }

    public PolygonBuilder outlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
        return this;
    }

    public PolygonBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }
}
