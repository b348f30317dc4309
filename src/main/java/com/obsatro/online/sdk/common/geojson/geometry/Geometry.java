package com.obsatro.online.sdk.common.geojson.geometry;

import java.io.Serializable;

/**
 * The geometry of a GeoJSON feature.
 */
public abstract class Geometry implements Serializable {
}
