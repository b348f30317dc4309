/*
 * Represents a GeoJSON feature whose properties, geometry and id are each held in a Guava
 * Optional. Lombok supplies the constructors and builder, the package-private setters wrap
 * possibly null values with Optional.fromNullable, and accept hands the feature to the visitor.
 */
package com.obsatro.online.sdk.common.geojson;

import androidx.annotation.Keep;

import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;
import com.obsatro.online.sdk.common.geojson.geometry.Geometry;
import com.obsatro.online.sdk.common.util.Visitable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Builder
public class Feature extends GeoJsonObject implements Visitable<GeoJsonObjectVisitor>, Serializable {

    /**
     * With the no-argument constructor these fields stay null, not absent, until a setter or the
     * builder fills them.
     */
    @Keep
    private Optional<Properties> properties;
    @Keep
    @Expose
    private Optional<Geometry> geometry;
    @Keep
    private Optional<String> id;

    @Override
    public void accept(final GeoJsonObjectVisitor visitor) {
        visitor.visit(this);
    }

    public Optional<Geometry> getGeometry() {
        return geometry;
    }

    public Optional<String> getId() {
        return id;
    }

    public Optional<Properties> getProperties() {
        return properties;
    }

    @Keep
    void setGeometry(final Geometry geometry) {
        this.geometry = Optional.fromNullable(geometry);
    }

    @Keep
    void setId(final String id) {
        this.id = Optional.fromNullable(id);
    }

    @Keep
    void setProperties(final String properties) {
        // The result is always present, because a new Properties is built even when the given
        // string is null.
        this.properties = Optional.fromNullable(new Properties(properties));
    }

    public static class FeatureBuilder {

        // Takes a possibly null geometry and wraps it.
        public FeatureBuilder geometry(final Geometry geometry) {
            this.geometry = Optional.fromNullable(geometry);
            return this;
        }

    }

}
