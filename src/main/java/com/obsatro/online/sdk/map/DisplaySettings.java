/*
 * Declares queries for map features in the given layers, found at a geographic coordinate, at a
 * screen point, or inside a screen rectangle. Each query takes a non-null list of layer ids and
 * returns a non-null feature collection.
 */
package com.obsatro.online.sdk.map;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.annotations.Beta;
import com.obsatro.online.sdk.common.geojson.FeatureCollection;
import com.obsatro.online.sdk.common.location.LatLng;

import java.util.List;

@Beta(month = 12, year = 2019)
public interface DisplaySettings {
    @NonNull
    @Beta(month = 12, year = 2019)
    FeatureCollection featuresAtCoordinates(@NonNull LatLng coordinates, @NonNull List<String> layerIds);

    @NonNull
    @Beta(month = 12, year = 2019)
    FeatureCollection featuresAtPoint(@NonNull PointF point, @NonNull List<String> layerIds);

    @NonNull
    @Beta(month = 12, year = 2019)
    FeatureCollection featuresInScreenRect(@NonNull RectF screenRect, @NonNull List<String> layerIds);
}
