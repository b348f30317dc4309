/*
 * Fluent builder for Circle in which each setter stores one value and returns the same builder.
 * build passes all the stored values to a new CircleOverlay. Fields keep their defaults until set,
 * so create().build() gives radius 1.0, width 1.0, no fill, white outline and color, opacity 1.0,
 * an empty-string tag and id 0.
 */
package com.obsatro.online.sdk.map;

import android.graphics.Color;

import com.obsatro.online.sdk.common.location.LatLng;

public class CircleBuilder {
    private double radius = 1.0;
    private float width = 1.0f;
    private boolean fill = false;
    private int outlineColor = Color.WHITE;
    private Object tag = "";
    private int color = Color.WHITE;
    private float opacity = 1.0f;
    private long id;
    /**
     * Has no default, so build passes null if position is never set, even though Circle declares
     * getPosition non-null.
     */
    private LatLng position;


    private CircleBuilder() {
    }

    public static CircleBuilder create() {
        return new CircleBuilder();
    }

    public Circle build() {
        // Reads the current field values, so the builder can be reused, and circles built later
        // reflect any setter calls made in between.
        return new CircleOverlay(position, radius, width, fill, outlineColor, id, tag, color, opacity);
    }

    public CircleBuilder color(final int color) {
        this.color = color;
        return this;
    }

    public CircleBuilder fill(final boolean fill) {
        this.fill = fill;
        return this;
    }

    public CircleBuilder id(final long id) {
        this.id = id;
        return this;
    }

    public CircleBuilder opacity(final float opacity) {
        this.opacity = opacity;
        return this;
    }

    public CircleBuilder outlineColor(final int outlineColor) {
        this.outlineColor = outlineColor;
        return this;
    }

    public CircleBuilder position(final LatLng position) {
        this.position = position;
        return this;
    }

    public CircleBuilder radius(final double radius) {
        this.radius = radius;
        return this;
    }

    public CircleBuilder tag(final Object tag) {
        this.tag = tag;
        return this;
    }

    public CircleBuilder width(final float width) {
        this.width = width;
        return this;
    }
}
