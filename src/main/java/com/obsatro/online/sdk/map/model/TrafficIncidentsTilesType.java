/*
 * Kind of tiles that traffic incidents use: raster or vector.
 */
package com.obsatro.online.sdk.map.model;

public enum TrafficIncidentsTilesType {
    RASTER,
    VECTOR
}
