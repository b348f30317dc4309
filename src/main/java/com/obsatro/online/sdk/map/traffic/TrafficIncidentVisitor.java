/*
 * Visitor with one overload per incident kind: cluster, flow and point of interest.
 */
package com.obsatro.online.sdk.map.traffic;

public interface TrafficIncidentVisitor {
    void visit(TrafficIncidentCluster trafficIncidentCluster);

    void visit(TrafficIncidentFlow trafficIncidentFlow);

    void visit(TrafficIncidentPoi trafficIncidentPoi);
}
