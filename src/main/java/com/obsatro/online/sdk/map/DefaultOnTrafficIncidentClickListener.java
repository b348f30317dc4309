/*
 * Handles taps on traffic incident clusters, flows and POIs on the given map. Each handler first
 * deselects every selected marker and returns true. A cluster tap centers the camera on the tapped
 * point one zoom level deeper and dismisses the balloon. Flow and POI taps show an incident
 * balloon, except that an empty flow list dismisses it.
 */
package com.obsatro.online.sdk.map;

import com.obsatro.online.sdk.map.traffic.TrafficIncidentCluster;
import com.obsatro.online.sdk.map.traffic.TrafficIncidentFlow;
import com.obsatro.online.sdk.map.traffic.TrafficIncidentPoi;

import java.util.List;

import timber.log.Timber;

public class DefaultOnTrafficIncidentClickListener implements OnTrafficIncidentsClickListener {
    private final TomtomMap map;

    public DefaultOnTrafficIncidentClickListener(TomtomMap map) {
        this.map = map;
    }

    /**
     * Ignores the cluster and adds one to the current zoom, so zoom 12.0 gives 13.0. Subclasses
     * can override this to use cluster data.
     */
    protected double getClusterZoom(TrafficIncidentCluster cluster) {
        return map.getZoomLevel() + 1.0;
    }

    protected void deselectMarkers() {
        for (Marker cm : map.getMarkerSettings().getSelectedMarker()) {
            cm.deselect();
        }
    }

    @Override
    public boolean onTrafficIncidentsClusterClick(MapPoint point, TrafficIncidentCluster cluster) {
        deselectMarkers();
        // Only focus and zoom are set, so pitch, bearing and animation duration stay at the
        // builder default of -1.
        final CameraPosition.CameraPositionBuilder builder = CameraPosition.builder(point.getPosition());
        builder.zoom(getClusterZoom(cluster));
        CameraPosition cameraPosition = builder.build();
        map.getUiSettings().setCameraPosition(cameraPosition);
        map.getTrafficSettings().dismissTrafficBalloon();
        return true;
    }

    @Override
    public boolean onTrafficIncidentsFlowClick(MapPoint point, List<TrafficIncidentFlow> flows) {
        Timber.d("incidents flow " + flows.size());
        deselectMarkers();

        if (flows.isEmpty()) {
            map.getTrafficSettings().dismissTrafficBalloon();
        } else {
            map.getTrafficSettings().showTrafficIncidentBalloon(point, TrafficIncidentsMapBalloon.ofFlows(flows));
        }
        return true;
    }

    @Override
    public boolean onTrafficIncidentsPoiClick(MapPoint point, List<TrafficIncidentPoi> pois) {
        Timber.d("incidents poi " + pois.size());
        deselectMarkers();
        // Unlike the flow handler, an empty POI list still shows a balloon built from that list.
        map.getTrafficSettings().showTrafficIncidentBalloon(point, TrafficIncidentsMapBalloon.ofPois(pois));
        return true;
    }
}
