/*
 * Holds a GeoJSON feature collection as a mutable list that starts empty, also through the builder
 * thanks to the default. Features are appended with addFeature and read back as a copy.
 */
package com.obsatro.online.sdk.common.geojson;

import androidx.annotation.Keep;

import com.google.common.collect.ImmutableList;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Builder
public class FeatureCollection extends GeoJsonObject implements Serializable {

    @Keep
    @Expose
    @Builder.Default
    private List<Feature> features = new ArrayList<>();

    @Override
    public void accept(final GeoJsonObjectVisitor visitor) {
        visitor.visit(this);
    }

    @Keep
    protected void addFeature(final Feature feature) {
        features.add(feature);
    }

    /**
     * Returns an immutable snapshot, so features added later don't appear in an earlier result.
     */
    public ImmutableList<Feature> getFeatures() {
        return ImmutableList.copyOf(features);
    }

}
