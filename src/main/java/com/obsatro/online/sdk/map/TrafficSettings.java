/*
 * Adds to the traffic toggles of TrafficExtensions the handling of taps on traffic: click
 * listeners for flow and incidents, balloon view adapters, showing or dismissing balloons
 * directly, a pixel margin around the touched point, and restoring from a MapState.
 */
package com.obsatro.online.sdk.map;

import com.obsatro.core.maps.OnMapTapListener;

public interface TrafficSettings extends TrafficExtensions, OnMapTapListener, Persistable {
    void dismissTrafficBalloon();

    void setMarginAroundTouchedPointPx(int marginAroundTouchedPointPx);

    void setOnTrafficFlowClickListener(OnTrafficFlowClickListener clickListener);

    void setOnTrafficIncidentsClickListener(OnTrafficIncidentsClickListener clickListener);

    void setTrafficFlowBalloonViewAdapter(MapBalloonViewAdapter<TrafficFlowMapBalloon> balloonViewAdapter);

    void setTrafficIncidentsBalloonViewAdapter(MapBalloonViewAdapter<TrafficIncidentsMapBalloon> balloonViewAdapter);

    void showTrafficFlowBalloon(MapPoint mapPoint, TrafficFlowMapBalloon balloon);

    void showTrafficIncidentBalloon(MapPoint mapPoint, TrafficIncidentsMapBalloon balloon);
}
