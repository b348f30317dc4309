/*
 * Gets a clicked map point with the traffic flows there and returns a boolean.
 */
package com.obsatro.online.sdk.map;

import com.obsatro.online.sdk.map.traffic.TrafficFlow;

import java.util.List;

public interface OnTrafficFlowClickListener {
    boolean onTrafficFlowClick(MapPoint point, List<TrafficFlow> flows);
}
