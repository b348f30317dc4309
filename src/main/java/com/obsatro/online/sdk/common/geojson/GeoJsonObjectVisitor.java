package com.obsatro.online.sdk.common.geojson;

/**
 * Visitor of the GeoJSON objects.
 */
public interface GeoJsonObjectVisitor {

    void visit(Feature feature);

    void visit(FeatureCollection featureCollection);
}
