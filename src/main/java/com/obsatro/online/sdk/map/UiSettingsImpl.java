/*
 * Implements the map UI settings by delegating. Camera, zoom, tiles, layers and perspective go to
 * the MapViewController, and on-screen widgets come from the UiComponentsLayer. Style calls go to
 * UIMapSettings, and traffic calls go to the traffic settings of the TomtomMap. forController
 * builds an empty instance and sets only the controller, so setUiMapSettings, setUiComponentsLayer
 * and setTomTomMap must run before any method that reads those fields. The my-location flag is
 * local state, written only from a restored MapState.
 */
package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.annotations.DeprecatedSince;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.map.copyrights.CopyrightsViewAdapter;
import com.obsatro.online.sdk.map.model.MapLayersType;
import com.obsatro.online.sdk.map.model.MapModeType;
import com.obsatro.online.sdk.map.model.MapTilesType;
import com.obsatro.online.sdk.map.ui.arrowbuttons.PanningControlsView;
import com.obsatro.online.sdk.map.ui.compass.CompassView;
import com.obsatro.online.sdk.map.ui.currentlocation.CurrentLocationView;
import com.obsatro.online.sdk.map.ui.logo.LogoView;
import com.obsatro.online.sdk.map.ui.zoom.ZoomingControlsView;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import timber.log.Timber;

/**
 * Lombok generates the builder, getters, equals/hashCode and toString over every field, including
 * the controller and map references.
 */
@Builder
@Getter
@EqualsAndHashCode
@ToString
class UiSettingsImpl implements UiSettings {

    /**
     * Set only through forController; every camera, zoom, tiles, layers and mode method reads it.
     */
    private MapViewController mapViewController;
    /**
     * Supplies the compass, current location, logo, panning and zooming views.
     */
    private UiComponentsLayer uiComponentsLayer;
    /**
     * Receives the style json and url calls unchanged.
     */
    private UIMapSettings uiMapSettings;
    @Setter
    private CopyrightsViewAdapter copyrightsViewAdapter;
    /**
     * Written here only by onViewStateRestored; the builder leaves it false.
     */
    protected boolean myLocationEnabled;
    /**
     * Read only by the deprecated traffic methods.
     */
    private TomtomMap tomTomMap;

    @NonNull
    public static UiSettingsImpl forController(MapViewController controller) {
        return builder().build()
            .setMapViewController(controller);
    }

    @NonNull
    private UiSettingsImpl setMapViewController(MapViewController mapViewController) {
        this.mapViewController = mapViewController;
        return this;
    }

    @NonNull
    UiSettingsImpl setUiMapSettings(UIMapSettings uiMapSettings) {
        this.uiMapSettings = uiMapSettings;
        return this;
    }

    @NonNull
    UiSettingsImpl setUiComponentsLayer(UiComponentsLayer uiComponentsLayer) {
        this.uiComponentsLayer = uiComponentsLayer;
        return this;
    }

    @Deprecated
    void setTomTomMap(TomtomMap tomTomMap) {
        this.tomTomMap = tomTomMap;
    }

    @Override
    public CameraPosition getCameraPosition() {
        // Elements 0 and 1 of the focal point become the first and second LatLng coordinates, so
        // the array needs at least two entries.
        float[] mapCenter = mapViewController.getMapFocalPoint();
        LatLng mapCenterLatLng = new LatLng(mapCenter[0],
                mapCenter[1]);
        // Each call reads the controller afresh and builds a new CameraPosition; nothing is
        // cached.
        double zoomLevel = mapViewController.getZoomLevel();
        double bearing = mapViewController.getBearing();
        double pitch = mapViewController.getPitch();
        CameraPosition cameraPosition = CameraPosition.builder(mapCenterLatLng)
                .zoom(zoomLevel)
                .pitch(pitch)
                .bearing(bearing)
                .build();
        Timber.v("getCameraPosition() : " + cameraPosition);
        return cameraPosition;
    }

    @Override
    public CompassView getCompassView() {
        // The widget getters return the layer's objects directly and throw NullPointerException if
        // setUiComponentsLayer was never called.
        return uiComponentsLayer.getCompassView();
    }

    @Override
    public CurrentLocationView getCurrentLocationView() {
        return uiComponentsLayer.getCurrentLocationView();
    }

    @Override
    public LogoView getLogoView() {
        return uiComponentsLayer.getLogoView();
    }

    @Override
    public MapLayersType getMapLayersType() {
        return mapViewController.getMapLayersType();
    }

    @NonNull
    @Override
    public MapModeType getMapModeType() {
        // Mode is derived from the perspective ratio: exactly 0 gives MODE_2D, and any other
        // value, such as 0.5 or 1, gives MODE_3D.
        return mapViewController.getPerspectiveRatio() == 0 ? MapModeType.MODE_2D : MapModeType.MODE_3D;
    }

    @Override
    public MapTilesType getMapTilesType() {
        return mapViewController.getMapTilesType();
    }

    @Override
    public PanningControlsView getPanningControlsView() {
        return uiComponentsLayer.getPanningControlsView();
    }

    @Override
    @Deprecated
    @DeprecatedSince(year = 2019, month = 1)
    public TrafficFlowType.RasterTrafficFlowType getTrafficRasterFlowStyle() {
        Timber.w("Deprecated API. Use TomtomMap#getTrafficSettings().getTrafficRasterFlowStyle()");
        // Deprecated traffic getters and switches log a warning and then forward to
        // tomTomMap.getTrafficSettings(); they need setTomTomMap first.
        return tomTomMap.getTrafficSettings().getTrafficRasterFlowStyle();
    }

    @Override
    @Deprecated
    @DeprecatedSince(year = 2019, month = 1)
    public TrafficFlowType.VectorTrafficFlowType getTrafficVectorFlowStyle() {
        Timber.w("Deprecated API. Use TomtomMap#getTrafficSettings().getTrafficVectorFlowStyle()");
        return tomTomMap.getTrafficSettings().getTrafficVectorFlowStyle();
    }

    @Override
    public double getZoomLevel() {
        // Reads the same controller value that getCameraPosition puts into its result.
        return mapViewController.getZoomLevel();
    }

    @Override
    public ZoomingControlsView getZoomingControlsView() {
        return uiComponentsLayer.getZoomingControlsView();
    }

    @Override
    public boolean is2D() {
        // Reuses getMapModeType, so this is true only when the perspective ratio is exactly 0.
        return getMapModeType() == MapModeType.MODE_2D;
    }

    @Override
    public boolean isMyLocationEnabled() {
        // Reports the stored flag only and does not ask the controller.
        return myLocationEnabled;
    }

    @Override
    @Deprecated
    @DeprecatedSince(year = 2019, month = 1)
    public boolean isTrafficFlowEnabled() {
        Timber.w("Deprecated API. Use TomtomMap#getTrafficSettings().isTrafficFlowEnabled()");
        return tomTomMap.getTrafficSettings().isTrafficFlowEnabled();
    }

    @Override
    @Deprecated
    @DeprecatedSince(year = 2019, month = 1)
    public boolean isTrafficIncidentsEnabled() {
        Timber.w("Deprecated API. Use TomtomMap#getTrafficSettings().isTrafficIncidentsEnabled()");
        return tomTomMap.getTrafficSettings().isTrafficIncidentsEnabled();
    }

    @Override
    @Deprecated
    @DeprecatedSince(year = 2019, month = 1)
    public boolean isTrafficRasterFlowEnabled() {
        Timber.w("Deprecated API. Use TomtomMap#getTrafficSettings().isTrafficRasterFlowEnabled()");
        return tomTomMap.getTrafficSettings().isTrafficRasterFlowEnabled();
    }

    @Override
    @Deprecated
    @DeprecatedSince(year = 2019, month = 1)
    public boolean isTrafficVectorFlowEnabled() {
        Timber.w("Deprecated API. Use TomtomMap#getTrafficSettings().isTrafficVectorFlowEnabled()");
        return tomTomMap.getTrafficSettings().isTrafficVectorFlowEnabled();
    }

    @Override
    public void onViewStateRestored(MapState savedState) {
        // Only the my-location flag is copied from the saved state, and savedState must be
        // non-null.
        this.myLocationEnabled = savedState.myLocationEnabled;
    }

    @Override
    public void setCameraPosition(CameraPosition cameraPosition) {
        mapViewController.setCameraPosition(cameraPosition);
    }

    @Override
    public void setMapLayersType(MapLayersType mapLayersType) {
        Timber.v("setMapLayersType(mapLayersType = " + mapLayersType + ")");
        // The controller holds the layer state, and getMapLayersType reads it back from there.
        mapViewController.setMapLayersType(mapLayersType);
    }

    @Override
    public void setMapModeType(MapModeType mapModeType) {
        Timber.v("setMapModeType(mapModeType = " + mapModeType + ")");
        // Inverse of getMapModeType: MODE_2D sets ratio 0, and any other value, null included,
        // sets 1. For example, setMapModeType(MODE_3D) followed by getMapModeType() yields
        // MODE_3D.
        mapViewController.setPerspectiveRatio(mapModeType == MapModeType.MODE_2D ? 0 : 1.f);

    }

    @Override
    public void setMapTilesType(MapTilesType mapTilesType) {
        Timber.v("setMapTilesType(mapTilesType = " + mapTilesType + ")");
        // The tiles type is kept by the controller and getMapTilesType reads it back from there.
        mapViewController.setMapTilesType(mapTilesType);
    }

    @Override
    public void setStyleJson(String json) {
        // uiMapSettings is null until setUiMapSettings runs, so style calls made before that
        // throw.
        uiMapSettings.setStyleJson(json);
    }

    @Override
    public void setStyleUrl(String styleUrl) {
        uiMapSettings.setStyleUrl(styleUrl);
    }

    @Override
    @Deprecated
    @DeprecatedSince(year = 2019, month = 1)
    public void turnOffTraffic() {
        Timber.w("Deprecated API. Use TomtomMap#getTrafficSettings()#turnOffTraffic()");
        // Flow tiles are switched off before incidents, each through a fresh getTrafficSettings()
        // call.
        tomTomMap.getTrafficSettings().turnOffTrafficFlowTiles();
        tomTomMap.getTrafficSettings().turnOffTrafficIncidents();
    }

    @Override
    @Deprecated
    public void turnOffTrafficFlowTiles() {
        // Unlike its deprecated siblings, this method forwards without logging a warning.
        tomTomMap.getTrafficSettings().turnOffTrafficFlowTiles();
    }

    @Override
    @Deprecated
    @DeprecatedSince(year = 2019, month = 1)
    public void turnOffTrafficIncidents() {
        Timber.w("Deprecated API. Use TomtomMap#getTrafficSettings()#turnOffTrafficIncidents()");
        tomTomMap.getTrafficSettings().turnOffTrafficIncidents();
    }

    @Override
    @DeprecatedSince(year = 2019, month = 1)
    @Deprecated
    public void turnOnRasterTrafficFlowTiles() {
        Timber.w("Deprecated API. Use TomtomMap#getTrafficSettings().turnOnRasterTrafficFlowTiles()");
        // The no-argument variant leaves the choice of raster flow style to the traffic settings.
        tomTomMap.getTrafficSettings().turnOnRasterTrafficFlowTiles();
    }

    @Override
    @DeprecatedSince(year = 2019, month = 1)
    @Deprecated
    public void turnOnRasterTrafficFlowTiles(TrafficFlowType.RasterTrafficFlowType flowStyle) {
        Timber.w("Deprecated API. Use TomtomMap#getTrafficSettings().turnOnRasterTrafficFlowTiles(RasterTrafficFlowType)");
        tomTomMap.getTrafficSettings().turnOnRasterTrafficFlowTiles(flowStyle);
    }

    @Override
    @DeprecatedSince(year = 2019, month = 1)
    @Deprecated
    public void turnOnRasterTrafficIncidents() {
        Timber.w("Deprecated API. Use TomtomMap#getTrafficSettings().turnOnRasterTrafficIncidents()");
        tomTomMap.getTrafficSettings().turnOnRasterTrafficIncidents();
    }

    @Override
    @DeprecatedSince(year = 2019, month = 1)
    @Deprecated
    public void turnOnVectorTrafficFlowTiles() {
        Timber.w("Deprecated API. Use TomtomMap#getTrafficSettings().turnOnVectorTrafficFlowTiles()");
        tomTomMap.getTrafficSettings().turnOnVectorTrafficFlowTiles();
    }

    @Override
    @DeprecatedSince(year = 2019, month = 1)
    @Deprecated
    public void turnOnVectorTrafficFlowTiles(TrafficFlowType.VectorTrafficFlowType flowStyle) {
        Timber.w("Deprecated API. Use TomtomMap#getTrafficSettings().turnOnVectorTrafficFlowTiles(VectorTrafficFlowType)");
        tomTomMap.getTrafficSettings().turnOnVectorTrafficFlowTiles(flowStyle);
    }

    @Override
    @DeprecatedSince(year = 2019, month = 1)
    @Deprecated
    public void turnOnVectorTrafficIncidents() {
        Timber.w("Deprecated API. Use TomtomMap#getTrafficSettings().turnOnVectorTrafficIncidents()");
        tomTomMap.getTrafficSettings().turnOnVectorTrafficIncidents();
    }

}
