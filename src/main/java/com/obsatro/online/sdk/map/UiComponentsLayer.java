package com.obsatro.online.sdk.map;

import android.view.ViewGroup;

import com.obsatro.online.sdk.map.ui.arrowbuttons.PanningControlsView;
import com.obsatro.online.sdk.map.ui.compass.CompassView;
import com.obsatro.online.sdk.map.ui.currentlocation.CurrentLocationView;
import com.obsatro.online.sdk.map.ui.logo.LogoView;
import com.obsatro.online.sdk.map.ui.zoom.ZoomingControlsView;

/**
 * The views laid over the map: its controls, the logo and the layer that holds marker balloons.
 */
public interface UiComponentsLayer {
    CompassView getCompassView();

    CurrentLocationView getCurrentLocationView();

    ViewGroup getMarkerBalloonsLayerView();

    LogoView getLogoView();

    PanningControlsView getPanningControlsView();

    ZoomingControlsView getZoomingControlsView();
}
