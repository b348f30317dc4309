/*
 * A polygon overlay that holds its outline coordinates and outline colour; fill colour, opacity,
 * id and tag live in fields inherited from BaseOverlay.
 */
package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.location.LatLng;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import timber.log.Timber;

/**
 * Polygon class implementation.
 */
@Getter
@EqualsAndHashCode(callSuper = true)
class PolygonOverlay extends BaseOverlay implements Polygon {

    private List<LatLng> coordinates;
    private int outlineColor;

    PolygonOverlay(List<LatLng> coordinates, int outlineColor, long id, Object tag, int fillColor, float opacity) {
        this.id = id;
        this.tag = tag;
        this.color = fillColor;
        this.opacity = opacity;
        this.coordinates = coordinates;
        this.outlineColor = outlineColor;
    }

    @NonNull
    @Override
    Overlay createOverlay(MapViewController mapViewController) {
        // Draws the polygon natively and overwrites the id given to the constructor with the
        // controller's ID, which overlay lookups by ID then rely on.
        id = mapViewController.addPolygon(LatLng.toArray(coordinates), opacity, color, outlineColor);
        Timber.v("build() : " + id);
        return this;
    }
}
