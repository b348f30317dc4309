/*
 * Marker balloon holding either traffic incident POIs or flows, built through ofFlows or ofPois;
 * each factory copies the given list and leaves the other list null.
 */
package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;
import androidx.room.TypeConverters;

import com.obsatro.online.sdk.map.traffic.TrafficIncidentFlow;
import com.obsatro.online.sdk.map.traffic.TrafficIncidentFlowsModelDataConverter;
import com.obsatro.online.sdk.map.traffic.TrafficIncidentPoi;
import com.obsatro.online.sdk.map.traffic.TrafficIncidentPoisModelDataConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link MarkerBalloon} implementation for {@link TrafficIncidentFlow} or {@link TrafficIncidentPoi}.
 */
public class TrafficIncidentsMapBalloon extends BaseMarkerBalloon {

    @TypeConverters(TrafficIncidentPoisModelDataConverter.class)
    private List<TrafficIncidentPoi> pois;
    @TypeConverters(TrafficIncidentFlowsModelDataConverter.class)
    private List<TrafficIncidentFlow> flows;

    @NonNull
    public static TrafficIncidentsMapBalloon ofFlows(List<TrafficIncidentFlow> flows) {
        TrafficIncidentsMapBalloon mapBalloon = new TrafficIncidentsMapBalloon();
        mapBalloon.flows = new ArrayList<>(flows);
        return mapBalloon;
    }

    @NonNull
    public static TrafficIncidentsMapBalloon ofPois(List<TrafficIncidentPoi> pois) {
        TrafficIncidentsMapBalloon mapBalloon = new TrafficIncidentsMapBalloon();
        mapBalloon.pois = new ArrayList<>(pois);
        return mapBalloon;
    }

    /**
     * Null-safe check: a balloon built by ofFlows has null pois, and an empty POI list also counts
     * as having no POIs.
     */
    boolean hasPois() {
        return pois != null && !pois.isEmpty();
    }

    /**
     * Null when the balloon was built by ofPois; otherwise returns the internal copy itself.
     */
    public List<TrafficIncidentFlow> getFlows() {
        return flows;
    }

    /**
     * Null when the balloon was built by ofFlows; otherwise returns the internal copy itself.
     */
    public List<TrafficIncidentPoi> getPois() {
        return pois;
    }
}
