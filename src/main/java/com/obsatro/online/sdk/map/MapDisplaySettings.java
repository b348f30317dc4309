/*
 * Queries rendered map features at a coordinate, at a screen point or inside a screen rectangle,
 * limited to the given layer IDs. Each query goes to the map controller in screen space; a
 * coordinate is first converted to a pixel.
 */
package com.obsatro.online.sdk.map;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.geojson.FeatureCollection;
import com.obsatro.online.sdk.common.location.LatLng;

import java.util.List;

class MapDisplaySettings implements DisplaySettings {
    private MapViewController controller;

    public MapDisplaySettings(MapViewController controller) {
        this.controller = controller;
    }

    @Override
    @NonNull
    public FeatureCollection featuresAtCoordinates(@NonNull LatLng coordinates, @NonNull List<String> layerIds) {
        // Converting through pixelForLatLng makes a coordinate query match a tap at the same spot
        // on screen.
        PointF pixel = this.controller.pixelForLatLng(coordinates);
        // This passes the same third argument, 5, as featuresAtPoint, so both point lookups behave
        // alike.
        return this.controller.getRawRenderedFeaturesByScreenPoint(pixel.x, pixel.y, 5, layerIds);
    }

    @Override
    @NonNull
    public FeatureCollection featuresAtPoint(@NonNull PointF point, @NonNull List<String> layerIds) {
        return this.controller.getRawRenderedFeaturesByScreenPoint(point.x, point.y, 5, layerIds);
    }

    @Override
    @NonNull
    public FeatureCollection featuresInScreenRect(@NonNull RectF screenRectangle, @NonNull List<String> layerIds) {
        // The rectangle is passed as its left, top, right and bottom edges.
        return this.controller.getRawRenderedFeaturesInScreenBox(screenRectangle.left, screenRectangle.top, screenRectangle.right, screenRectangle.bottom, layerIds);
    }
}
