package com.obsatro.online.sdk.map;

import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.map.copyrights.CopyrightsExtension;
import com.obsatro.online.sdk.map.ui.ClickableMapComponent;
import com.obsatro.online.sdk.map.ui.arrowbuttons.PanningControlsView;
import com.obsatro.online.sdk.map.ui.compass.CompassView;
import com.obsatro.online.sdk.map.ui.currentlocation.CurrentLocationView;
import com.obsatro.online.sdk.map.ui.logo.LogoView;
import com.obsatro.online.sdk.map.ui.zoom.ZoomingControlsView;

import lombok.Getter;

import timber.log.Timber;

class MapUiComponents implements TomtomMapCallback.OnMapViewPortChanged, UiComponentsLayer {
    protected TomtomMap map;
    protected CopyrightsExtension copyrights;
    protected MapView mapView;
    protected CompassView compass;
    protected CurrentLocationView currentLocationView;
    protected PanningControlsView panningControls;
    protected ZoomingControlsView zoomingControls;
    @Getter
    protected ViewGroup markerBalloonsLayerView;
    @Getter
    protected TextView copyrightsTextView;
    @Getter
    protected LogoView logoView;
    protected LogoController logoController;

    public MapUiComponents(MapView mapView) {
        this.mapView = mapView;
        initViews(mapView);
    }

    /**
     * Needs map to be set, because createCopyrights reads its UI settings. The click listener asks
     * for the map bounds when the click happens.
     */
    public void initCopyrights() {
        Timber.v("initCopyrights()");
        copyrights = createCopyrights();
        copyrights.setupCopyrightsCaption();
        copyrightsTextView.setOnClickListener(new CopyrightsClickListener(copyrights, map));
    }

    @NonNull
    protected CopyrightsExtension createCopyrights() {
        // The caption receives the value configured under the "OnlineMaps.Key" entry of the map
        // view's configuration.
        return new CopyrightsExtension(map.getUiSettings(), copyrightsTextView,
                                       mapView.provideMapConfiguration().get(
                                               "OnlineMaps.Key")
                                               .getValue());
    }

    /**
     * Only the height ratio decides the logo size; the width just guards against a map that is not
     * yet initialised.
     */
    public void updateLogo(double mapHeightPx, double mapWidthPx) {
        logoController.scaleLogo(mapHeightPx, mapWidthPx);
    }

    protected void initViews(MapView mapView) {
        Timber.v("initViews(view = " + mapView + ")");
        compass = mapView.findViewById(R.id.compass);
        currentLocationView = mapView.findViewById(R.id.centerOnCurrentLocation);
        panningControls = mapView.findViewById(R.id.panningControls);
        zoomingControls = mapView.findViewById(R.id.zoomingControls);
        markerBalloonsLayerView = mapView.findViewById(R.id.marker_balloons_layer);
        copyrightsTextView = this.mapView.findViewById(R.id.copyright_text_view);
        logoView = mapView.findViewById(R.id.logo_image_view);

        // The LogoView found here must be an ImageView at runtime, or this cast throws
        // ClassCastException. The logo is made transparent straight away when the display config
        // disables it.
        logoController = new LogoController(this.mapView.getContext(),
                (android.widget.ImageView) logoView,
                copyrightsTextView);
        logoController.hideLogoIfDisabled();
    }

    public void attachMap(TomtomMap map
    ) {
        this.map = map;

        initCopyrights();
        copyrights.onResume();

        map.addOnMapViewPortChangedListener(this);

        compass.setOnMapComponentClickCallback(new CenterOnMapClickCallback(map));
        currentLocationView.setLocationStatusListener(new LocationStatusAdapter(map));
        currentLocationView.setOnMapComponentClickCallback(new MyLocationClickCallback(map));
        panningControls.setArrowButtonsClickListener(new PanningArrowsListener(map));
        zoomingControls.setZoomButtonsClickListener(new ZoomButtonsListener(map));
    }

    /**
     * Callbacks are set to null so the controls no longer hold listeners that reference the
     * detached map.
     */
    public void detachMap() {
        copyrights.onPause();
        map.removeOnMapViewPortChangedListener(this);
        compass.setOnMapComponentClickCallback(null);
        currentLocationView.setLocationStatusListener(null);
        currentLocationView.setOnMapComponentClickCallback(null);
        panningControls.setArrowButtonsClickListener(null);
        zoomingControls.setZoomButtonsClickListener(null);
    }

    @Override
    public CompassView getCompassView() {
        return compass;
    }

    @Override
    public void onMapViewPortChanged(float rotation,
                                     float xPivot,
                                     double zoomLevel,
                                     float pitch,
                                     float rotation3d) {
        // The compass turns by rotation3d; the plain rotation and the other parameters are not
        // used here.
        compass.rotate(rotation3d);

        // Without a user location the current-location view is left unchanged. Otherwise it
        // receives the zoom and the screen pixels of both the map centre and the user's position.
        Location myLocation = map.getUserLocation();
        if (myLocation != null) {
            LatLng myLocationLatLong = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            LatLng mapCenterLatLng = map.getCenterOfMap();
            currentLocationView.updateViewWithLocationInPixels(zoomLevel, map.pixelForLatLng(mapCenterLatLng), map.pixelForLatLng(myLocationLatLong));
        }
    }

    public void checkLogoVisible() {
        // Throws a RuntimeException when the logo has no measured size or is not VISIBLE.
        logoController.assertLogoVisible();
    }

    @Override
    public CurrentLocationView getCurrentLocationView() {
        return currentLocationView;
    }

    @Override
    public PanningControlsView getPanningControlsView() {
        return panningControls;
    }

    @Override
    public ZoomingControlsView getZoomingControlsView() {
        return zoomingControls;
    }

    static class LocationStatusAdapter implements CurrentLocationView.LocationStatusListener {


        private TomtomMap map;
        public LocationStatusAdapter(TomtomMap map) {
            this.map = map;
        }

        @Override
        public boolean isAvailable() {
            // The button counts as available only when the my-location layer is enabled and a
            // location fix exists.
            return this.map.isMyLocationEnabled() && this.map.getUserLocation() != null;
        }
    }

    static class CenterOnMapClickCallback implements ClickableMapComponent.MapComponentClickCallback {
        private TomtomMap map;

        public CenterOnMapClickCallback(TomtomMap map) {
            this.map = map;
        }

        @Override
        public void onMapComponentClicked() {
            // Centres the map again on its current centre at its current zoom, passing 0 as the
            // last argument.
            LatLng mapCenterCoordinates = map.getCenterOfMap();
            double currentZoomLevel = map.getUiSettings().getZoomLevel();
            map.centerOn(mapCenterCoordinates.getLatitude(), mapCenterCoordinates.getLongitude(),
                         currentZoomLevel, 0);
        }
    }

    static class MyLocationClickCallback implements ClickableMapComponent.MapComponentClickCallback {
        private TomtomMap map;

        public MyLocationClickCallback(TomtomMap map) {
            this.map = map;
        }

        @Override
        public void onMapComponentClicked() {
            Timber.d("updateViewWithLocationInPixels");
            map.centerOnMyLocation();
        }
    }

    static class PanningArrowsListener implements PanningControlsView.ArrowButtonsClickListener {
        /**
         * Each arrow moves the map by DELTA along a single axis over DURATION_MS, and opposite
         * arrows pass opposite signs.
         */
        private static final double DELTA = 200;
        private static final long DURATION_MS = 500;
        private final TomtomMap map;

        public PanningArrowsListener(TomtomMap map) {
            this.map = map;
        }

        @Override
        public void onArrowDown() {
            map.moveMapBy(0, -DELTA, DURATION_MS);
        }

        @Override
        public void onArrowLeft() {
            map.moveMapBy(DELTA, 0, DURATION_MS);
        }

        @Override
        public void onArrowRight() {
            map.moveMapBy(-DELTA, 0, DURATION_MS);
        }

        @Override
        public void onArrowUp() {
            map.moveMapBy(0, DELTA, DURATION_MS);
        }
    }

    static class ZoomButtonsListener implements ZoomingControlsView.ZoomButtonsClickListener {
        private final TomtomMap map;

        public ZoomButtonsListener(TomtomMap map) {
            this.map = map;
        }

        @Override
        public void onZoomIn() {
            map.zoomIn();
        }

        @Override
        public void onZoomOut() {
            map.zoomOut();
        }
    }

    static class CopyrightsClickListener implements View.OnClickListener {

        private TomtomMap map;
        private CopyrightsExtension copyrights;

        public CopyrightsClickListener(CopyrightsExtension copyrights, TomtomMap map) {
            this.map = map;
            this.copyrights = copyrights;
        }

        @Override
        public void onClick(View view) {
            copyrights.showCopyrights(map.getCurrentBounds());
        }
    }
}
