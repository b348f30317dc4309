/*
 * A polyline overlay that holds its vertices and line width, checks them, and registers itself
 * with the map controller to receive its native ID.
 */
package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.obsatro.online.sdk.common.location.LatLng;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import timber.log.Timber;

/**
 * Polyline class implementation.
 */
@Getter
@EqualsAndHashCode(callSuper = true)
class PolylineOverlay extends BaseOverlay implements Polyline {

    private List<LatLng> coordinates;
    private float width;

    PolylineOverlay(List<LatLng> coordinates, float width, long id, Object tag, int fillColor, float opacity) {
        this.id = id;
        this.tag = tag;
        this.color = fillColor;
        this.opacity = opacity;
        this.coordinates = coordinates;
        this.width = width;
    }

    @NonNull
    @Override
    Overlay createOverlay(MapViewController mapViewController) {

        // Both checks throw IllegalArgumentException before any native call, for example with
        // width 0 or a one-point list; a NaN width also fails because NaN > 0 is false.
        Preconditions.checkArgument(width > 0, "Polyline width has to be larger then 0");
        Preconditions.checkArgument(coordinates.size() > 1, "Polyline has to have at least two coordinates");
        id = mapViewController.addPolyline(LatLng.toArray(coordinates), opacity, width, color);
        Timber.v("build() id = " + id);

        return this;
    }
}
