/*
 * Handles a tap on traffic flow. An empty list dismisses the traffic balloon and returns false.
 * Otherwise all selected markers are deselected, a flow balloon is shown at the tapped point, and
 * the method returns true.
 */
package com.obsatro.online.sdk.map;

import com.obsatro.online.sdk.map.traffic.TrafficFlow;

import java.util.List;

import timber.log.Timber;

public class DefaultOnTrafficFlowClickListener implements OnTrafficFlowClickListener {
    private final TomtomMap map;

    public DefaultOnTrafficFlowClickListener(TomtomMap map) {
        this.map = map;
    }

    @Override
    public boolean onTrafficFlowClick(MapPoint point, List<TrafficFlow> flows) {
        if (flows.isEmpty()) {
            Timber.d("onTrafficFlowClick empty flow");
            map.getTrafficSettings().dismissTrafficBalloon();
            // Only this empty-list path returns false.
            return false;
        }
        for (Marker cm : map.getMarkerSettings().getSelectedMarker()) {
            cm.deselect();
        }

        map.getTrafficSettings().showTrafficFlowBalloon(point, new TrafficFlowMapBalloon(flows));
        return true;
    }
}
