/*
 * Turns traffic flow tiles and traffic incidents on and off and reports which are on; flow comes
 * as raster or vector tiles, each with an overload taking a TrafficFlowType style, while the
 * incident methods take no style.
 */
package com.obsatro.online.sdk.map;

public interface TrafficExtensions {
    TrafficFlowType.RasterTrafficFlowType getTrafficRasterFlowStyle();

    TrafficFlowType.VectorTrafficFlowType getTrafficVectorFlowStyle();

    boolean isTrafficFlowEnabled();

    boolean isTrafficIncidentsEnabled();

    boolean isTrafficRasterFlowEnabled();

    boolean isTrafficVectorFlowEnabled();

    void turnOffTraffic();

    void turnOffTrafficFlowTiles();

    void turnOffTrafficIncidents();

    void turnOnRasterTrafficFlowTiles();

    void turnOnRasterTrafficFlowTiles(TrafficFlowType.RasterTrafficFlowType flowStyle);

    void turnOnRasterTrafficIncidents();

    void turnOnVectorTrafficFlowTiles();

    void turnOnVectorTrafficFlowTiles(TrafficFlowType.VectorTrafficFlowType flowStyle);

    void turnOnVectorTrafficIncidents();
}
