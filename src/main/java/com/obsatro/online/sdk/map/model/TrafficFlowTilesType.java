/*
 * Kind of tiles that traffic flow uses: raster or vector.
 */
package com.obsatro.online.sdk.map.model;

public enum TrafficFlowTilesType {
    RASTER,
    VECTOR
}
