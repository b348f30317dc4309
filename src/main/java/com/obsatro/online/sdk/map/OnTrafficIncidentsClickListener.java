/*
 * Callback for clicks on traffic incidents, with one method per kind: a single cluster, or a list
 * of incident flows or of points of interest, each given with the clicked map point.
 */
package com.obsatro.online.sdk.map;

import com.obsatro.online.sdk.map.traffic.TrafficIncidentCluster;
import com.obsatro.online.sdk.map.traffic.TrafficIncidentFlow;
import com.obsatro.online.sdk.map.traffic.TrafficIncidentPoi;

import java.util.List;

public interface OnTrafficIncidentsClickListener {
    boolean onTrafficIncidentsClusterClick(MapPoint point, TrafficIncidentCluster cluster);

    boolean onTrafficIncidentsFlowClick(MapPoint point, List<TrafficIncidentFlow> flows);

    boolean onTrafficIncidentsPoiClick(MapPoint point, List<TrafficIncidentPoi> pois);
}
