package com.obsatro.online.sdk.map;

import com.obsatro.online.sdk.annotations.Beta;
import com.obsatro.online.sdk.map.copyrights.CopyrightsViewAdapter;
import com.obsatro.online.sdk.map.model.MapLayersType;
import com.obsatro.online.sdk.map.model.MapModeType;
import com.obsatro.online.sdk.map.model.MapTilesType;
import com.obsatro.online.sdk.map.ui.arrowbuttons.PanningControlsView;
import com.obsatro.online.sdk.map.ui.compass.CompassView;
import com.obsatro.online.sdk.map.ui.currentlocation.CurrentLocationView;
import com.obsatro.online.sdk.map.ui.logo.LogoView;
import com.obsatro.online.sdk.map.ui.zoom.ZoomingControlsView;

/**
 * An interface that provides access to a variety of settings of the TomTom map.
 */
public interface UiSettings extends Persistable, TrafficExtensions, UIMapSettings {

    /**
     * Gets the camera position that is currently shown by the map view.
     *
     * @return camera position.
     */
    CameraPosition getCameraPosition();

    /**
     * Gets the object containing compass view related data.
     *
     * @return compass view object.
     */
    CompassView getCompassView();

    /**
     * Gets copyrights view adapter.
     *
     * @return copyrights view adapter.
     */
    @Beta(year = 2020, month = 6)
    CopyrightsViewAdapter getCopyrightsViewAdapter();

    /**
     * Gets the object containing current location view parameters.
     *
     * @return current location view parameters object.
     */
    CurrentLocationView getCurrentLocationView();

    /**
     * Gets the object containing all logo view related data.
     *
     * @return logo view object.
     */
    LogoView getLogoView();

    /**
     * Gets the type of current map layers set in the map.
     *
     * @return one of possible layers displayed on the top of the map.
     */
    MapLayersType getMapLayersType();

    /**
     * Gets the current map mode, 2D or 3D.
     *
     * @return current map mode.
     */
    MapModeType getMapModeType();

    /**
     * Gets current map tiles type.
     *
     * @return map tiles type.
     */
    MapTilesType getMapTilesType();

    /**
     * Gets the object containing panning controls view related data.
     *
     * @return panning controls view object.
     */
    PanningControlsView getPanningControlsView();

    /**
     * Gets the current zoom level of the map.
     *
     * @return the currently set zoom level.
     */
    double getZoomLevel();

    /**
     * Gets the object containing zooming controls view related data.
     *
     * @return zooming controls view object.
     */
    ZoomingControlsView getZoomingControlsView();

    /**
     * Indicates whether the map is in the 2D mode.
     *
     * @return {@code true} if in 2D mode and {@code false} otherwise.
     */
    boolean is2D();

    /**
     * Indicates whether the user's location is available in the map view.
     *
     * @return {@code true} if the user's location is available and {@code false} otherwise.
     */
    boolean isMyLocationEnabled();

    /**
     * Sets the position of the camera of the map.
     *
     * @param cameraPosition the new position of the camera.
     */
    void setCameraPosition(CameraPosition cameraPosition);

    /**
     * Sets copyrights view adapter.
     *
     * @param copyrightsViewAdapter copyrights view adapter.
     */
    @Beta(year = 2020, month = 6)
    void setCopyrightsViewAdapter(CopyrightsViewAdapter copyrightsViewAdapter);

    /**
     * Selects current map layer type.
     *
     * @param mapLayersType map layer - one type of possible layers displayed on the top of the map.
     */
    void setMapLayersType(MapLayersType mapLayersType);

    /**
     * Changes the current map mode, 2D or 3D.
     *
     * @param modeType type of the current map mode.
     */
    void setMapModeType(MapModeType modeType);

    /**
     * Changes the current map tiles type.
     *
     * @param mapTilesType type of the map tiles.
     */
    void setMapTilesType(MapTilesType mapTilesType);

}
