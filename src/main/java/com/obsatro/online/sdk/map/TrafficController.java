/*
 * Drives the traffic layers and the balloons shown when traffic is tapped. Turn-on and turn-off
 * calls are forwarded to MapViewController. Taps that miss markers go to handleTap, which offers
 * the touched incidents to a chain of handlers and queries traffic-flow data only when no handler
 * consumes the tap. A shown balloon is described by selectedState plus balloonView. After every
 * rendered frame the view is moved over its map point, dismissed when the zoom has moved by more
 * than one level, and the tap is replayed once more than a second has passed.
 * onDidFinishInitializingMap installs default adapters and listeners and rebuilds a balloon
 * restored through onViewStateRestored.
 */
package com.obsatro.online.sdk.map;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obsatro.core.maps.MapChangedListenerAdapter;
import com.obsatro.core.maps.MarkerCluster;
import com.obsatro.core.maps.OnMapTapListener;
import com.obsatro.online.sdk.common.func.Block;
import com.obsatro.online.sdk.common.func.FuncUtils;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.map.model.TrafficFlowTilesType;
import com.obsatro.online.sdk.map.model.TrafficIncidentsTilesType;
import com.obsatro.online.sdk.map.traffic.TrafficFlow;
import com.obsatro.online.sdk.map.traffic.TrafficIncident;
import com.obsatro.online.sdk.map.traffic.TrafficIncidentCluster;
import com.obsatro.online.sdk.map.traffic.TrafficIncidentFlow;
import com.obsatro.online.sdk.map.traffic.TrafficIncidentPoi;
import com.obsatro.online.sdk.map.traffic.TrafficIncidentVisitor;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import timber.log.Timber;

/**
 * Implementation of traffic operations that are stored and controlled by the view controller.
 */
class TrafficController extends MapChangedListenerAdapter implements OnMapTapListener, TrafficSettings {
    private final TomtomMap map;
    private final MapViewController mapViewController;
    private final ViewGroup balloonContainer;
    protected OnTrafficFlowClickListener flowClickListener;
    protected OnTrafficIncidentsClickListener incidentsClickListener;
    /**
     * Non-null while a balloon is selected or restored; unlike balloonView it is carried across
     * view-state restore.
     */
    TrafficSelectedState selectedState;
    private ZoomTimeTracker zoomTracker;
    private MapBalloonViewAdapter<TrafficFlowMapBalloon> flowBalloonAdapter;
    private MapBalloonViewAdapter<TrafficIncidentsMapBalloon> incidentsBalloonAdapter;
    /**
     * The view of the balloon currently shown; hasSelectedBalloon needs both this and
     * selectedState.
     */
    private View balloonView;
    /**
     * Pixel margin around a tap used when querying incidents and flow; defaults to 1.
     */
    private int touchMarginPx = 1;

    TrafficController(TomtomMap map, MapViewController mapViewController, ViewGroup balloonContainer) {
        this.map = map;
        this.mapViewController = mapViewController;
        this.balloonContainer = balloonContainer;
        zoomTracker = new ZoomTimeTracker();
    }

    /**
     * Holds the zoom level and time of the last shown balloon. Both checks compare against
     * that single record.
     */
    private static class ZoomTimeTracker {
        private double zoom;
        private long lastUpdateTime;

        public void recordZoom(double zoom) {
            this.zoom = zoom;
            // elapsedRealtime counts real time since boot, so the 1000 ms check measures elapsed
            // time.
            lastUpdateTime = SystemClock.elapsedRealtime();
        }

        /**
         * @return true when interval between current time and time at which record zoom was
         * executed is greater than 1000 ms.
         */
        public boolean isTimeElapsed() {
            // Before the first recordZoom the stored time is 0, so this is true once the device
            // has been up for more than a second.
            return Math.abs(lastUpdateTime - SystemClock.elapsedRealtime()) > 1000;
        }

        /**
         * @return true when interval between the last zoom value and the current level
         * is greater than 1.
         */
        public boolean isZoomChanged(double zoom) {
            // Example: a recorded 12.0 and a current 13.5 differ by 1.5 and count as changed; 12.8
            // does not. Before the first record the stored zoom is 0.
            return Math.abs(zoom - this.zoom) > 1;
        }

        boolean isEnabled() {
            // Always true, so every tracker check in this class takes effect.
            return true;
        }

    }

    /**
     * Clean up the traffic balloon.
     */
    @Override
    public void dismissTrafficBalloon() {
        // Does nothing when no balloon view exists. Clearing selectedState as well stops the frame
        // callback from moving the balloon or replaying the tap.
        if (balloonView != null) {
            balloonView = null;
            selectedState = null;
            balloonContainer.removeAllViews();
            postRedraw();
        }
    }

    @NonNull
    @Override
    public TrafficFlowType.RasterTrafficFlowType getTrafficRasterFlowStyle() {
        // Wraps the raw style from MapViewController into the typed raster style through the
        // factory.
        return TrafficFlowType.RasterTrafficFlowType.Factory
                .create(mapViewController.getTrafficRasterFlowStyle());
    }

    @NonNull
    @Override
    public TrafficFlowType.VectorTrafficFlowType getTrafficVectorFlowStyle() {
        return TrafficFlowType.VectorTrafficFlowType.Factory
                .create(mapViewController.getTrafficVectorFlowStyle());
    }

    @Override
    public boolean isTrafficFlowEnabled() {
        // True when either tile type has flow enabled.
        return mapViewController.isTrafficFlowEnabled(TrafficFlowTilesType.VECTOR)
                || mapViewController.isTrafficFlowEnabled(TrafficFlowTilesType.RASTER);
    }

    @Override
    public boolean isTrafficIncidentsEnabled() {
        return mapViewController.isTrafficIncidentsEnabled(TrafficFlowTilesType.VECTOR)
                || mapViewController.isTrafficIncidentsEnabled(TrafficFlowTilesType.RASTER);
    }

    @Override
    public boolean isTrafficRasterFlowEnabled() {
        return mapViewController.isTrafficFlowEnabled(TrafficFlowTilesType.RASTER);
    }

    @Override
    public boolean isTrafficVectorFlowEnabled() {
        return mapViewController.isTrafficFlowEnabled(TrafficFlowTilesType.VECTOR);
    }

    @Override
    public void onDidFinishInitializingMap() {
        super.onDidFinishInitializingMap();
        // The defaults only fill listeners and adapters that are still null, so any set before the
        // map was ready are kept.
        setDefaultBalloonAdapters();
        setDefaultClickListeners();
        // A state restored by onViewStateRestored has no view yet. The balloon is rebuilt from the
        // stored point and balloon object, and the stored class name picks flow or incident.
        if (selectedState != null) {
            final BaseMarkerBalloon balloon;
            final Block showAction;
            final SimpleMapPoint point = new SimpleMapPoint(selectedState.selectedTrafficPoint);
            if (isFlowBalloonSelected(selectedState)) {
                balloon = selectedState.flowMapBalloon;
                // The lambda argument is ignored; showFlowBalloonAt reads the balloon from
                // selectedState.
                showAction = p -> showFlowBalloonAt(point, p);
            } else {
                balloon = selectedState.incidentsMapBalloon;
                showAction = p -> showIncidentBalloonAt(point, p);
            }
            showBalloon(balloon, showAction);
            postRedraw();
        }
    }

    @Override
    public void onDidFinishRenderingFrame() {
        super.onDidFinishRenderingFrame();

        // Runs after each frame so the balloon follows its map point while the map pans or zooms.
        if (hasSelectedBalloon()) {
            final PointF pivotPoint = mapViewController.pixelForLatLng(selectedState.selectedTrafficPoint);
            final SimpleMapPoint mapPoint = new SimpleMapPoint(selectedState.selectedTrafficPoint);

            // Example: an anchor at pixel (300, 500) with an offset of (-50, -120) places the
            // balloon at (250, 380).
            final Point balloonOffset = isFlowBalloonSelected(selectedState)
                    ? flowBalloonAdapter.getBalloonOffset(mapPoint)
                    : incidentsBalloonAdapter.getBalloonOffset(mapPoint);

            balloonView.setX(pivotPoint.x + balloonOffset.x);
            balloonView.setY(pivotPoint.y + balloonOffset.y);

            Timber.d("Traffic Balloon position: (" + balloonView.getX() + "," + balloonView.getY() + ")");

            // A zoom change of more than one level since the balloon was shown removes it.
            if (zoomTracker.isEnabled() && zoomTracker.isZoomChanged(map.getZoomLevel())) {
                dismissTrafficBalloon();
            }

            // hasSelectedBalloon is checked again because the dismiss above may have cleared it.
            // After more than a second the tap is replayed at the balloon's anchor pixel. If a
            // listener then shows a balloon again, showBalloon records a new time and zoom, so the
            // replay comes roughly once per second.
            if (zoomTracker.isEnabled() && hasSelectedBalloon() && zoomTracker.isTimeElapsed()) {
                handleTap(pivotPoint.x, pivotPoint.y, mapPoint);
            }
        }
    }

    @Override
    public void onMapLongTap(Float x, Float y) { /* Currently not implemented */ }

    @Override
    public void onMapTap(Float x, Float y) {
        // Markers and marker clusters at the point take precedence; traffic is handled only where
        // neither is hit.
        if (hasNoMarkersAt(x, y)) {
            handleTap(x, y, toMapPoint(x, y));
        }
    }

    @Override
    public void onViewStateRestored(MapState state) {
        // Only the selection is restored here; its view is recreated in
        // onDidFinishInitializingMap.
        selectedState = state.trafficSelectedState;
    }

    @Override
    public void setMarginAroundTouchedPointPx(int marginAroundTouchedPointPx) {
        touchMarginPx = marginAroundTouchedPointPx;
    }

    @Override
    public void setOnTrafficFlowClickListener(OnTrafficFlowClickListener clickListener) {
        this.flowClickListener = clickListener;
    }

    @Override
    public void setOnTrafficIncidentsClickListener(OnTrafficIncidentsClickListener clickListener) {
        this.incidentsClickListener = clickListener;
    }

    @Override
    public void setTrafficFlowBalloonViewAdapter(MapBalloonViewAdapter<TrafficFlowMapBalloon> balloonViewAdapter) {
        this.flowBalloonAdapter = balloonViewAdapter;
    }

    @Override
    public void setTrafficIncidentsBalloonViewAdapter(MapBalloonViewAdapter<TrafficIncidentsMapBalloon> balloonViewAdapter) {
        this.incidentsBalloonAdapter = balloonViewAdapter;
    }

    @Override
    public void showTrafficFlowBalloon(MapPoint mapPoint, TrafficFlowMapBalloon balloon) {
        // selectedState is set before the view is built so the frame callback and a later state
        // save see this balloon.
        selectedState = new TrafficSelectedState(mapPoint, balloon);
        showBalloon(balloon, p -> showFlowBalloonView(mapPoint, balloon, p));
    }

    @Override
    public void showTrafficIncidentBalloon(MapPoint mapPoint, TrafficIncidentsMapBalloon balloon) {
        selectedState = new TrafficSelectedState(mapPoint, balloon);
        showBalloon(balloon, p -> showIncidentsBalloonView(mapPoint, balloon, p));
    }

    @Override
    public void turnOffTraffic() {
        turnOffTrafficFlowTiles();
        turnOffTrafficIncidents();
    }

    @Override
    public void turnOffTrafficFlowTiles() {
        // The balloon is dismissed before the flow tiles go off; turnOffTrafficIncidents leaves
        // any balloon in place.
        dismissTrafficBalloon();
        mapViewController.setTrafficFlowDisabled();
    }

    @Override
    public void turnOffTrafficIncidents() {
        mapViewController.setTrafficIncidentsDisabled();
    }

    @Override
    public void turnOnRasterTrafficFlowTiles() {
        // Without an explicit style, a default RelativeTrafficFlowStyle is applied.
        TrafficFlowType.RelativeTrafficFlowStyle rasterStyle =
                new TrafficFlowType.RelativeTrafficFlowStyle();

        mapViewController.setTrafficFlowEnabled(TrafficFlowTilesType.RASTER, rasterStyle.getTrafficStyle());
    }

    @Override
    public void turnOnRasterTrafficFlowTiles(TrafficFlowType.RasterTrafficFlowType flowStyle) {
        mapViewController.setTrafficFlowEnabled(TrafficFlowTilesType.RASTER, flowStyle.getTrafficStyle());
    }

    @Override
    public void turnOnRasterTrafficIncidents() {
        mapViewController.setTrafficIncidentsEnabled(TrafficIncidentsTilesType.RASTER);
    }

    @Override
    public void turnOnVectorTrafficFlowTiles() {
        TrafficFlowType.RelativeTrafficFlowStyle vectorStyle =
                new TrafficFlowType.RelativeTrafficFlowStyle();

        mapViewController.setTrafficFlowEnabled(TrafficFlowTilesType.VECTOR, vectorStyle.getTrafficStyle());
    }

    @Override
    public void turnOnVectorTrafficFlowTiles(TrafficFlowType.VectorTrafficFlowType flowStyle) {
        mapViewController.setTrafficFlowEnabled(TrafficFlowTilesType.VECTOR, flowStyle.getTrafficStyle());
    }

    @Override
    public void turnOnVectorTrafficIncidents() {
        mapViewController.setTrafficIncidentsEnabled(TrafficIncidentsTilesType.VECTOR);
    }

    private SimpleMapPoint toMapPoint(Float x, Float y) {
        // Converts the screen pixel to a geographic position through the controller.
        LatLng position = mapViewController.latLngForPixel(new PointF(x, y));
        return new SimpleMapPoint(position);
    }

    private void showBalloon(BaseMarkerBalloon markerBalloon, Block showBalloonFunction) {
        // The container is emptied first so that no earlier balloon view remains.
        balloonContainer.removeAllViews();
        showBalloonFunction.apply(markerBalloon);
        // The zoom and time are recorded after the view exists, which gives the frame callback its
        // baseline for dismissing the balloon and replaying the tap.
        if (zoomTracker.isEnabled()) {
            zoomTracker.recordZoom(map.getZoomLevel());
        }
        postRedraw();
    }

    private void showFlowBalloonView(MapPoint mapPoint, @NonNull TrafficFlowMapBalloon mapBalloon,
                                     Object o) {
        // The container is passed as the parent to onCreateView, and onBindView then fills the
        // created view.
        balloonView = flowBalloonAdapter.onCreateView(balloonContainer, mapPoint, mapBalloon);
        flowBalloonAdapter.onBindView(balloonView, mapPoint, mapBalloon);
    }

    private void showIncidentsBalloonView(MapPoint mapPoint,
                                          @NonNull TrafficIncidentsMapBalloon mapBalloon, Object o) {
        balloonView = incidentsBalloonAdapter.onCreateView(balloonContainer, mapPoint, mapBalloon);
        incidentsBalloonAdapter.onBindView(balloonView, mapPoint, mapBalloon);
    }

    private static void visitIncident(final TrafficIncidentCollector incidents, final TrafficIncident incident) {
        // Double dispatch: the incident calls the visit overload for its own kind, which files it
        // in the matching list.
        incident.accept(incidents);
    }

    private void showIncidentBalloonAt(final SimpleMapPoint mapPoint, final Object payload) {
        // payload is ignored and the balloon comes from selectedState, so selectedState must be
        // set first.
        balloonView = incidentsBalloonAdapter.onCreateView(balloonContainer, mapPoint, this.selectedState.incidentsMapBalloon);
        incidentsBalloonAdapter.onBindView(balloonView, mapPoint, this.selectedState.incidentsMapBalloon);
    }

    private void handleTap(final Float x, final Float y, final MapPoint mapPoint) {
        boolean consumed = false;
        // Incidents are handled first, and flow data is queried only when they did not consume the
        // tap. Flow taps need vector flow enabled; raster flow alone does not enable them.
        if (shouldHandleIncidentTap()) {
            consumed = handleIncidentTap(mapPoint, x, y);
        }
        if (!consumed && shouldHandleFlowTap()) {
            handleFlowTap(mapPoint, x, y);
        }
    }

    private boolean handleIncidentTap(final MapPoint mapPoint, final Float x, final Float y) {
        // Queries incidents within touchMarginPx pixels of the tap.
        final List<TrafficIncident> trafficIncidents = mapViewController.getTrafficIncidents(
                x, y, touchMarginPx);

        final TrafficIncidentCollector incidentCollector = new TrafficIncidentCollector();
        FuncUtils.forEach(trafficIncidents, incident -> visitIncident(incidentCollector, incident));

        // Handlers are tried in cluster, POI, flow, fallback order; the first that matches and
        // whose listener returns true ends the search. Example: a tap on one POI whose listener
        // returns false skips cluster, matches POI, skips flow because none were collected, then
        // the fallback calls the flow listener with an empty list and still reports false, so flow
        // tiles are tried next.
        for (final IncidentClickHandler handler : createIncidentHandlers()) {
            if (handler.matchesIncidents(incidentCollector)
                    && handler.dispatchClick(incidentCollector, incidentsClickListener, mapPoint)) {
                return true;
            }
        }

        return false;
    }

    private boolean isFlowBalloonSelected(@NonNull final TrafficSelectedState selectedState) {
        // Compares against the exact class name; any other stored name is treated as an incident
        // balloon.
        return TrafficFlowMapBalloon.class.getName().equals(selectedState.balloonClassName);
    }

    private void handleFlowTap(final MapPoint mapPoint, final Float x, final Float y) {
        final List<TrafficFlow> trafficFlow = mapViewController.getTrafficFlow(x, y, touchMarginPx);
        // The listener is non-null here because shouldHandleFlowTap checks it.
        flowClickListener.onTrafficFlowClick(mapPoint, trafficFlow);
    }

    private void showFlowBalloonAt(final SimpleMapPoint mapPoint, final Object payload) {
        final View balloonView = flowBalloonAdapter.onCreateView(balloonContainer, mapPoint,
                selectedState.flowMapBalloon);

        this.balloonView = balloonView;

        flowBalloonAdapter.onBindView(balloonView, mapPoint, selectedState.flowMapBalloon);
    }

    private boolean hasNoMarkersAt(Float x, Float y) {
        List<Long> icons = mapViewController.getMarkersByScreenPoint(x, y);
        List<MarkerCluster> clusters = mapViewController.getMarkerClustersByScreenPoint(x, y);
        return icons.isEmpty() && clusters.isEmpty();
    }

    /**
     * Collects the traffic incidents under a tap, sorted by kind: clusters, POIs and flows.
     */
    static class TrafficIncidentCollector implements TrafficIncidentVisitor {
        /**
         * The lists start empty and the getters expose them as they are, so callers see the live
         * lists.
         */
        @NonNull
        @Getter
        List<TrafficIncidentCluster> clusters = new ArrayList<>();
        @NonNull
        @Getter
        List<TrafficIncidentPoi> pois = new ArrayList<>();
        @NonNull
        @Getter
        List<TrafficIncidentFlow> flows = new ArrayList<>();

        public boolean hasClusters() {
            return !clusters.isEmpty();
        }

        public boolean hasPois() {
            return !pois.isEmpty();
        }

        public boolean hasFlows() {
            return !flows.isEmpty();
        }

        @Override
        public void visit(TrafficIncidentCluster trafficIncidentCluster) {
            Timber.d("Traffic visit cluster " + trafficIncidentCluster.getDescription());
            clusters.add(trafficIncidentCluster);
        }

        @Override
        public void visit(TrafficIncidentFlow trafficIncidentFlow) {
            Timber.d("Traffic visit TrafficIncidentFlow " + trafficIncidentFlow);
            flows.add(trafficIncidentFlow);
        }

        @Override
        public void visit(TrafficIncidentPoi trafficIncidentPoi) {
            Timber.d("Traffic visit TrafficIncidentPoi " + trafficIncidentPoi);
            pois.add(trafficIncidentPoi);
        }
    }

    interface IncidentClickHandler {
        /**
         * matchesIncidents decides whether the handler applies; dispatchClick returns true when
         * the tap counts as consumed.
         */
        boolean matchesIncidents(TrafficIncidentCollector incidentCollector);

        boolean dispatchClick(TrafficIncidentCollector trafficIncidentsList,
                              OnTrafficIncidentsClickListener clickListener, MapPoint mapPoint);
    }

    @NonNull
    private List<IncidentClickHandler> createIncidentHandlers() {
        // A new list is built for each tap, and the order here is the priority order used by
        // handleIncidentTap.
        List<IncidentClickHandler> list = new ArrayList<>();
        list.add(new ClusterClickHandler());
        list.add(new PoiClickHandler());
        list.add(new FlowClickHandler());
        list.add(new FallbackFlowClickHandler());
        return list;
    }

    private boolean hasIncidentClickListener() {
        return incidentsClickListener != null;
    }

    private boolean hasFlowClickListener() {
        return flowClickListener != null;
    }

    private boolean shouldHandleIncidentTap() {
        // Incident taps need incidents enabled for either tile type and a listener.
        return isTrafficIncidentsEnabled() && hasIncidentClickListener();
    }

    private boolean shouldHandleFlowTap() {
        return isTrafficVectorFlowEnabled() && hasFlowClickListener();
    }

    private void setDefaultClickListeners() {
        if (flowClickListener == null) {
            Timber.d("Set default traffic flow click listener");
            setOnTrafficFlowClickListener(new DefaultOnTrafficFlowClickListener(map));
        }

        if (incidentsClickListener == null) {
            Timber.d("Set default traffic incidents click listener");
            setOnTrafficIncidentsClickListener(new DefaultOnTrafficIncidentClickListener(map));
        }
    }

    private void setDefaultBalloonAdapters() {
        if (flowBalloonAdapter == null) {
            Timber.d("Set default traffic flow adapter");
            setTrafficFlowBalloonViewAdapter(new TrafficFlowBalloonViewAdapter.Default());
        }

        if (incidentsBalloonAdapter == null) {
            Timber.d("Set default traffic incidents adapter");
            setTrafficIncidentsBalloonViewAdapter(new TrafficIncidentsBalloonViewAdapter.Default());
        }
    }

    private boolean hasSelectedBalloon() {
        // Both must be set: after a restore, selectedState exists before its view is rebuilt.
        return selectedState != null && balloonView != null;
    }

    private void requestRender() {
        // Called directly, so the balloon is repositioned at once rather than waiting for the
        // map's next frame.
        onDidFinishRenderingFrame();
    }

    @Nullable
    TrafficSelectedState getSelectedState() {
        return this.selectedState;
    }

    class FallbackFlowClickHandler implements IncidentClickHandler {

        @Override
        public boolean matchesIncidents(TrafficIncidentCollector incidentCollector) {
            // Matches only when no flow incidents were collected.
            return !(incidentCollector.hasFlows());
        }

        @Override
        public boolean dispatchClick(final TrafficIncidentCollector trafficIncidentsList,
                                     final OnTrafficIncidentsClickListener listener, final MapPoint mapPoint) {
            listener.onTrafficIncidentsFlowClick(mapPoint, trafficIncidentsList.getFlows());
            // Always returns false, so the tap is never consumed here and flow tiles still get a
            // chance.
            return false;
        }
    }

    class FlowClickHandler implements IncidentClickHandler {
        @Override
        public boolean matchesIncidents(TrafficIncidentCollector incidentCollector) {
            return incidentCollector.hasFlows();
        }

        @Override
        public boolean dispatchClick(final TrafficIncidentCollector trafficIncidentsList, final OnTrafficIncidentsClickListener listener,
                                     final MapPoint mapPoint) {
            return listener.onTrafficIncidentsFlowClick(mapPoint, trafficIncidentsList.getFlows());
        }
    }

    class PoiClickHandler implements IncidentClickHandler {
        @Override
        public boolean matchesIncidents(TrafficIncidentCollector incidentCollector) {
            return incidentCollector.hasPois();
        }

        @Override
        public boolean dispatchClick(final TrafficIncidentCollector trafficIncidentsList, final OnTrafficIncidentsClickListener listener,
                                     final MapPoint mapPoint) {
            return listener.onTrafficIncidentsPoiClick(mapPoint, trafficIncidentsList.getPois());
        }
    }

    class ClusterClickHandler implements IncidentClickHandler {

        @Override
        public boolean matchesIncidents(TrafficIncidentCollector incidentCollector) {
            return incidentCollector.hasClusters();
        }

        @Override
        public boolean dispatchClick(final TrafficIncidentCollector trafficIncidentsList,
                                     final OnTrafficIncidentsClickListener listener, final MapPoint mapPoint) {
            // Only the first cluster found is passed to the listener.
            return listener.onTrafficIncidentsClusterClick(mapPoint, trafficIncidentsList.getClusters().get(0));
        }
    }

    protected void postRedraw() {
        // Posting runs the reposition later on the UI thread, after the current call has returned.
        balloonContainer.post(this::requestRender);
    }
}
