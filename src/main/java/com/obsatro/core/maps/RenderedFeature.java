/*
 * Serializable record of a rendered map feature: an id plus a FeatureType naming the kind of map
 * content it came from. Lombok generates getters only, so values are set through the
 * package-private fields.
 */
package com.obsatro.core.maps;

import java.io.Serializable;

import lombok.Getter;

@Getter
class RenderedFeature implements Serializable {
    private static final long serialVersionUID = -1907741414791366770L;
    long id;
    FeatureType featureType;

    public enum FeatureType {
        MARKER,
        MARKER_CLUSTER,
        POLYLINE_ANNOTATION,
        POLYGON_ANNOTATION,
        CIRCLE_ANNOTATION,
        ANNOTATION,
        ROUTE_POLYLINE,
        TRAFFIC_FLOW_UNKNOWN,
        TRAFFIC_FLOW_RELATIVE,
        TRAFFIC_FLOW_ABSOLUTE,
        TRAFFIC_FLOW_RELATIVE_DELAY,
        TRAFFIC_FLOW_REDUCED_SENSITIVITY,
        TRAFFIC_INCIDENTS_UNKNOWN,
        TRAFFIC_INCIDENTS_FLOW,
        TRAFFIC_INCIDENTS_CLUSTER,
        TRAFFIC_INCIDENTS_POI
    }
}
