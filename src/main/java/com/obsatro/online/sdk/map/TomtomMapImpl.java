/*
 * Implements the map facade by handing most calls to helper objects built in the constructor
 * around one shared MapViewController: route, overlay, traffic, marker, chevron, style, display
 * and UI settings. Camera moves are built as CameraPosition objects and applied through the UI
 * settings. Location handling swaps between an EmptyLocationSource and a default source created by
 * reflection, gated by permission checkers from a MapPermissionHandler. Permission results arrive
 * later through onRequestPermissionsResult, which can finish either the location setup or a
 * postponed log-file write. The gesture detector starts null and must be supplied through
 * setGestureDetector before any click, long-click, viewport or gesture-settings method is used.
 */
package com.obsatro.online.sdk.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.location.Location;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.google.common.base.Optional;
import com.obsatro.core.maps.MapGestureDetector;
import com.obsatro.core.maps.gestures.GesturesDetectionSettings;
import com.obsatro.online.sdk.annotations.DeprecatedSince;
import com.obsatro.online.sdk.common.callbacks.CallbackContainer;
import com.obsatro.online.sdk.common.func.FuncUtils;
import com.obsatro.online.sdk.common.jni.NativeObject;
import com.obsatro.online.sdk.common.location.BoundingBox;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.common.permission.PermissionChecker;
import com.obsatro.online.sdk.common.util.LogUtils;
import com.obsatro.online.sdk.location.LocationSource;
import com.obsatro.online.sdk.location.LocationUpdateListener;
import com.obsatro.online.sdk.map.model.MapModeType;
import com.obsatro.online.sdk.matching.MatchingDataProvider;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import lombok.Getter;

import timber.log.Timber;

class TomtomMapImpl implements NativeObject, TomtomMap {

    @Getter
    private StyleSettings styleSettings;

    @Getter
    private LogoSettings logoSettings;

    /**
     * Shared native view controller; every helper built in the constructor receives this same
     * instance, so they all act on one map view.
     */
    private final MapViewController mapView;
    @Getter
    private MarkerSettings markerSettings;
    @Getter
    private RouteSettings routeSettings;
    @Getter
    private OverlaySettings overlaySettings;
    @Getter
    private TrafficSettings trafficSettings;
    @Getter
    private DrivingSettings drivingSettings;
    @Getter
    private DisplaySettings displaySettings;
    /**
     * Final and built in the constructor; it carries the camera position, the map mode and the
     * my-location state used by the centering, zoom and mode methods.
     */
    @Getter
    private final UiSettings uiSettings;
    /**
     * Application context taken from the balloon layer view, used for marker and indicator icons
     * and for the default location source.
     */
    private Context context;
    /**
     * Starts as an EmptyLocationSource and is replaced only through setLocationSource, which
     * deactivates the previous source first.
     */
    @Getter
    private LocationSource locationSource;
    /**
     * Null until setGestureDetector runs; the gesture listener methods dereference it without a
     * check.
     */
    private MapGestureDetector gestureDetector;

    /**
     * Listener passed to whichever source is built next; it is swapped between GpsLocationListener
     * and GpsRadiusLocationListener before each new source is created.
     */
    private LocationUpdateListener locationUpdateListener;
    /**
     * May be null; getGpsPositionIndicator exposes it wrapped in an Optional.
     */
    private GpsIndicator gpsIndicator;

    /**
     * Replaced each time my-location is enabled and never cleared, so a permission result that
     * arrives later can still build the location source.
     */
    private PermissionChecker locationPermissionChecker;
    /**
     * Set by collectLogsToFile and reset to null once the log file is written; a non-null value
     * means a log write is still waiting for permission.
     */
    private PermissionChecker logPermissionChecker;
    /**
     * Built from the view's own context rather than the application context; it creates the
     * checkers and asks for permissions that are not yet granted.
     */
    private MapPermissionHandler permissionCheckerFactory;
    /**
     * Run right after a checker is created and again when an interrupted request is posted back;
     * each run asks for every permission still missing.
     */
    private Updatable internalPermissionHandler = new Updatable() {
        @Override
        public void update() {
            Timber.d("Internal permission handler used.");
            permissionCheckerFactory.askForNotGrantedPermissions();
        }
    };
    /**
     * Overwritten by collectLogsToFile and read again by onRequestPermissionsResult when the write
     * had to wait for permission.
     */
    private String logFileName = "logcat.txt";

    public TomtomMapImpl(MapViewController mapView, UiComponentsLayer uiComponentsLayer, UIMapSettings uiMapSettings) {
        this.mapView = mapView;
        // Keeps the application context rather than the view's context, so this map holds no
        // reference to the hosting screen through this field.
        this.context = uiComponentsLayer.getMarkerBalloonsLayerView().getContext().getApplicationContext();
        this.routeSettings = new RouteManager(mapView);
        this.overlaySettings = new OverlayManager(mapView);
        // The traffic controller receives this map and the balloon layer view as well as the
        // controller.
        this.trafficSettings = new TrafficController(this, mapView, uiComponentsLayer.getMarkerBalloonsLayerView());
        // The UI settings get both the component layer and the map settings, then
        // attachUiSettingsListener gives them a back reference to this map.
        this.uiSettings = UiSettingsImpl.forController(mapView).setUiComponentsLayer(uiComponentsLayer)
                .setUiMapSettings(uiMapSettings);
        attachUiSettingsListener();

        // Logo settings exist only for a MapUiComponents layer; for any other layer the field
        // stays null and getLogoSettings returns null.
        if (uiComponentsLayer instanceof MapUiComponents) {
            MapUiComponents mapUiComponents = (MapUiComponents) uiComponentsLayer;
            this.logoSettings = new LogoSettingsImpl(mapUiComponents.getLogoView(), mapUiComponents.getCopyrightsTextView());
        }
        this.markerSettings = new MarkerManager(mapView, uiComponentsLayer.getMarkerBalloonsLayerView());
        // Markers added without their own icon fall back to this drawable, loaded through the
        // application context.
        this.markerSettings.setDefaultIconWhenNotDefinedByUser(Icon.Factory.fromResources(
                context, R.drawable.ic_markedlocation));
        this.drivingSettings = new ChevronController(mapView);
        this.styleSettings = new StyleSettingsAdapter(mapView, uiMapSettings);
        this.displaySettings = new MapDisplaySettings(mapView);

        // Created before the location fields because setMyLocationEnabled and collectLogsToFile
        // rely on it to build checkers.
        permissionCheckerFactory = createPermissionHandler(uiComponentsLayer.getMarkerBalloonsLayerView().getContext());
        locationUpdateListener = new GpsLocationListener(this);
        // The initial empty source is assigned directly without activate, unlike sources later set
        // through setLocationSource.
        locationSource = new EmptyLocationSource(locationUpdateListener);
    }

    @Override
    public void addLocationUpdateListener(@NonNull LocationUpdateListener locationUpdateListener) {
        Timber.v("addLocationUpdateListener(locationUpdateListener = %s)", locationUpdateListener);

        // With no source the listener is not stored anywhere, so the call has no effect.
        if (locationSource != null) {
            locationSource.addLocationUpdateListener(locationUpdateListener);
            Timber.v("Location update listener has been added");
        }
    }

    @Override
    public Marker addMarker(@NonNull MarkerBuilder markerBuilder) {
        Timber.v("addMarker(markerBuilder)");

        return getMarkerSettings().addMarker(markerBuilder);
    }

    @Override
    public void addOnCircleClickListener(TomtomMapCallback.OnCircleClickListener onCircleClickListener) {
        Timber.v("addOnCircleClickListener(listener = %s)", onCircleClickListener);

        getOverlaySettings().addOnCircleClickListener(onCircleClickListener);
    }

    @Override
    public void addOnMapChangedListener(TomtomMapCallback.OnMapChangedListener onMapChangedListener) {
        Timber.v("setOnMapChangedListener(onMapChangedListener = %s)", onMapChangedListener);

        mapView.addMapChangedListener(onMapChangedListener);
    }

    @Override
    public void addOnMapClickListener(@NonNull TomtomMapCallback.OnMapClickListener onMapClickListener) {
        Timber.v("addOnMapClickListener(listener = %s)", onMapClickListener);

        // Requires setGestureDetector to have run; with a null detector this throws a
        // NullPointerException.
        gestureDetector.addOnMapClickListener(onMapClickListener);
    }

    @Override
    public void addOnMapLongClickListener(@NonNull TomtomMapCallback.OnMapLongClickListener onMapLongClickListener) {
        Timber.v("addOnMapLongClickListener(onMapLongClickListener = %s)", onMapLongClickListener);

        gestureDetector.addOnMapLongClickListener(onMapLongClickListener);
    }

    @Override
    public void addOnMapViewPortChangedListener(@NonNull TomtomMapCallback.OnMapViewPortChanged onMapViewPortChanged) {
        Timber.v("addOnMapViewPortChangedListener(listener = %s)", onMapViewPortChanged);

        gestureDetector.addOnMapViewPortChangedListener(onMapViewPortChanged);
    }

    @Override
    public void addOnMarkerClickListener(TomtomMapCallback.OnMarkerClickListener onMarkerClickListener) {
        Timber.v("addOnMarkerClickListener(listener = %s)", onMarkerClickListener);

        getMarkerSettings().addOnMarkerClickListener(onMarkerClickListener);
    }

    @Override
    public void addOnMarkerDragListener(TomtomMapCallback.OnMarkerDragListener onMarkerDragListener) {
        Timber.v("addOnMarkerDragListener(listener = %s)", onMarkerDragListener);

        getMarkerSettings().addOnMarkerDragListener(onMarkerDragListener);
    }

    @Override
    public void addOnPolygonClickListener(TomtomMapCallback.OnPolygonClickListener onPolygonClickListener) {
        Timber.v("addOnPolygonClickListener(listener = %s)", onPolygonClickListener);

        getOverlaySettings().addOnPolygonClickListener(onPolygonClickListener);
    }

    @Override
    public void addOnPolylineClickListener(TomtomMapCallback.OnPolylineClickListener onPolylineClickListener) {
        Timber.v("addOnPolylineClickListener(listener = %s)", onPolylineClickListener);

        getOverlaySettings().addOnPolylineClickListener(onPolylineClickListener);
    }

    @Override
    public void addOnRouteClickListener(TomtomMapCallback.OnRouteClickListener onRouteClickListener) {
        Timber.v("addOnRouteClickListener(listener = %s)", onRouteClickListener);

        getRouteSettings().addOnRouteClickListener(onRouteClickListener);
    }

    @Override
    public Route addRoute(RouteBuilder routeBuilder) {
        Route route = getRouteSettings().addRoute(routeBuilder);
        Timber.v("addRoute(routeBuilder = %s):%s", routeBuilder, route);

        return route;
    }

    @Override
    @NonNull
    public MatchingDataProvider asMatchingDataProvider() {
        // Each call returns a new provider wrapping this map.
        return new NativeMapMatchingDataProvider(TomtomMapImpl.this);
    }

    @Override
    public void bringRouteToFront(long routeId) {
        Timber.v("bringRouteToFront(routeId = %d)", routeId);

        routeSettings.bringRouteToFront(routeId);
    }

    @Override
    public void centerOn(double latitude, double longitude) {
        Timber.v("centerOn(latitude = %s, longitude = %s)", latitude, longitude);

        // Only the target goes into the builder, unlike the overloads below that also give zoom,
        // bearing or pitch.
        CameraPosition cameraPosition =
                CameraPosition.builder(new LatLng(latitude, longitude)).build();
        uiSettings.setCameraPosition(cameraPosition);
    }

    @Override
    public void centerOn(double latitude, double longitude, double zoomLevel) {
        Timber.v("centerOn(latitude = %s, longitude = %s, zoomLevel = %s)", latitude, longitude, zoomLevel);

        CameraPosition cameraPosition =
                CameraPosition.builder(new LatLng(latitude, longitude)).zoom(zoomLevel).build();
        uiSettings.setCameraPosition(cameraPosition);
    }

    @Override
    public void centerOn(double latitude, double longitude, double zoomLevel, int yawAngle) {
        Timber.v("centerOn(latitude = %s, longitude = %s, zoomLevel = %s, yawAngle = %d)",
                latitude, longitude, zoomLevel, yawAngle);

        // The yaw angle becomes the bearing and pitch is fixed at 0, so any tilt is reset;
        // centerOnLocationNorthUp passes yaw 0 and zoom 14 to get a north-up view on the user.
        CameraPosition cameraPosition =
                CameraPosition.builder(new LatLng(latitude, longitude)).zoom(zoomLevel).bearing(yawAngle).pitch(0).build();
        uiSettings.setCameraPosition(cameraPosition);
    }

    @Override
    public void centerOn(@NonNull LatLng latLng) {
        centerOn(latLng.getLatitude(), latLng.getLongitude());
    }

    @Override
    public void centerOn(@NonNull LatLng latLng, double zoomLevel) {
        Timber.d("centerOn(): coordinate %s, zoomLevel %s", latLng, zoomLevel);
        centerOn(latLng.getLatitude(), latLng.getLongitude(), zoomLevel);
    }

    @Override
    public void centerOn(@NonNull CameraPosition cameraPosition) {
        uiSettings.setCameraPosition(cameraPosition);
    }

    @Override
    public void centerOnMyLocation() {
        // The last known location can be null, so it is wrapped in an Optional before being handed
        // to FuncUtils.apply along with the centering lambda.
        Optional<Location> userLocation = Optional.fromNullable(getUserLocation());
        Timber.d("centerOnMyLocation %s", userLocation);
        FuncUtils.apply(userLocation, location -> TomtomMapImpl.this.centerOnLocation(location));
    }

    @Override
    public void centerOnMyLocationWithNorthUp() {
        // Same as centerOnMyLocation, but it goes through centerOnLocationNorthUp, which also
        // resets bearing and pitch.
        Optional<Location> userLocation = Optional.fromNullable(getUserLocation());
        Timber.d("centerOnMyLocationWithNorthUp %s", userLocation);
        FuncUtils.apply(userLocation, location -> TomtomMapImpl.this.centerOnLocationNorthUp(location));
    }

    @Override
    public void centerOnWithDefaultZoom(double latitude, double longitude) {
        // The default zoom of 14 is written out here and again in getDefaultZoomLevel,
        // centerOnLocation and centerOnLocationNorthUp; change them together.
        Timber.d("centerOnWithDefaultZoom(%f, %f, zoom = %s)", latitude, longitude, 14.0);
        centerOn(latitude, longitude, 14.0);
    }

    @Override
    public void clear() {
        Timber.v("clear()");
        // Removes map content in this order: overlays, markers, chevrons, then the route;
        // registered click and drag listeners are left in place.
        getOverlaySettings().removeOverlays();
        getMarkerSettings().removeMarkers();
        getDrivingSettings().removeChevrons();
        getRouteSettings().clearRoute();
        Timber.d("Overlay, markers and chevrons were removed and route was cleared");
    }

    @Override
    public void clearRoute() {
        Timber.v("clearRoute()");

        getRouteSettings().clearRoute();
    }

    @Override
    @SuppressLint("MissingPermission")
    public void collectLogsToFile(String fileName) {
        // The name is stored first so that a write postponed until onRequestPermissionsResult uses
        // it.
        this.logFileName = fileName;
        logPermissionChecker = permissionCheckerFactory.createWriteSdCardChecker();
        // Asks for missing permissions; if they are already granted the file is written at once
        // and the checker is cleared, otherwise the write waits for the permission result.
        internalPermissionHandler.update();

        if (!logPermissionChecker.ifNotAllPermissionGranted()) {
            LogUtils.LogFileCollector.collectLogsToFile(this.logFileName);
            logPermissionChecker = null;
        }
    }

    @Override
    public void displayRouteOverview(long id) {
        Timber.v("displayRouteOverview(id = %d)", id);

        getRouteSettings().displayRouteOverview(id);
    }

    @Override
    public void displayRoutesOverview() {
        Timber.v("displayRoutesOverview()");

        routeSettings.displayRoutesOverview();
    }

    @Override
    public void dispose() {
        // Nothing to dispose here.
    }

    @Override
    public Optional<Marker> findMarkerByID(long id) {
        return getMarkerSettings().findMarkerByID(id);
    }

    @Override
    public Optional<Marker> findMarkerByPosition(LatLng position) {
        return getMarkerSettings().findMarkerByPosition(position);
    }

    @Override
    public Optional<Marker> findMarkerByTag(@NonNull Serializable tag) {
        return getMarkerSettings().findMarkerByTag(tag);
    }

    @Override
    public Optional<Route> findRouteByID(long id) {
        Optional<Route> route = getRouteSettings().findRouteByID(id);
        Timber.v("findRouteByID(id = %d) : %s", id, route);

        return route;
    }

    @Override
    @NonNull
    public LatLng getCenterOfMap() {
        // The focal point is a float array read as latitude at index 0 and longitude at index 1,
        // so the returned centre carries only float precision, about seven significant digits.
        float[] mapFocalPoint = mapView.getMapFocalPoint();
        Timber.d("getCenterOfMap %f, %f", mapFocalPoint[0], mapFocalPoint[1]);
        return new LatLng(mapFocalPoint[0], mapFocalPoint[1]);
    }

    @Override
    public BoundingBox getCurrentBounds() {
        return mapView.getCurrentBounds();
    }

    @Override
    @NonNull
    public LocationSource getDefaultLocationSource() {
        // Builds a new source on every call and binds it to the current locationUpdateListener
        // field, so callers must set that field before calling.
        return new ReflectionLocationSourcesFactory().getDefaultLocationSource(context, locationUpdateListener);
    }

    @Override
    public double getDefaultZoomLevel() {
        double zoomLevel = 14D;
        Timber.d("getDefaultZoomLevel zoomLevel %s", zoomLevel);
        return zoomLevel;
    }

    @Override
    public MapGestureDetector getGestureDetector() {
        return gestureDetector;
    }

    @Override
    @NonNull
    public GesturesDetectionSettings getGesturesDetectionSettings() {
        // Like the listener methods, this needs a gesture detector already set.
        return gestureDetector.getGesturesDetectionSettings();
    }

    @Override
    public Optional<GpsIndicator> getGpsPositionIndicator() {
        return Optional.fromNullable(gpsIndicator);
    }

    @Override
    public List<Marker> getMarkers() {
        return getMarkerSettings().getMarkers();
    }

    @Override
    public long getNativeHandle() {
        // Returns the handle of the view controller's native object, so this map and its view
        // report the same handle.
        return mapView.getNativeObject().getNativeHandle();
    }

    @Override
    public CallbackContainer<TomtomMapCallback.OnMapChangedListener> getOnMapChangedListener() {
        return mapView.getMapChangedListener();
    }

    @Override
    public CallbackContainer<TomtomMapCallback.OnMapClickListener> getOnMapClickListener() {
        CallbackContainer<TomtomMapCallback.OnMapClickListener> onMapClickListeners = gestureDetector.getOnMapClickListeners();
        Timber.v("getOnMapClickListener() : %s", onMapClickListeners);
        return onMapClickListeners;
    }

    @Override
    public CallbackContainer<TomtomMapCallback.OnMapLongClickListener> getOnMapLongClickListener() {
        return gestureDetector.getOnMapLongClickListeners();
    }

    @Override
    public CallbackContainer<TomtomMapCallback.OnMapViewPortChanged> getOnMapViewPortChangedListener() {
        return gestureDetector.getOnMapViewPortChangedListeners();
    }

    @Override
    public List<Route> getRoutes() {
        List<Route> routes = getRouteSettings().getRoutes();
        Timber.v("getRoutes() : %s", routes);

        return routes;
    }

    @Override
    public Location getUserLocation() {
        // May return null; centerOnMyLocation wraps the result in an Optional and
        // isUserLocationInMapBoundingBox checks it for null.
        return locationSource.getLastKnownLocation();
    }

    @Override
    public double getZoomLevel() {
        return mapView.getZoomLevel();
    }

    @Override
    public double getZoomLevelForBounds(@NonNull LatLng leftTop, @NonNull LatLng rightBottom) {
        double zoomLevelForBounds = mapView.getZoomLevelForBounds(leftTop, rightBottom);
        Timber.v("getZoomLevelForBounds(topLeft = %s, bottomRight = %s) : %s",
                leftTop, rightBottom, zoomLevelForBounds);

        return zoomLevelForBounds;
    }

    @Override
    public boolean is2D() {
        boolean is2D = getUiSettings().is2D();
        Timber.v("is2D() : %s", is2D);

        return is2D;
    }

    @Override
    public boolean isAutoDisposable() {
        // Reports true while dispose does nothing; the native handle belongs to the view
        // controller.
        return true;
    }

    @Override
    public boolean isMyLocationEnabled() {
        return uiSettings.isMyLocationEnabled();
    }

    @Override
    public boolean isUserLocationInMapBoundingBox() {
        // The bounds are read before the null check; with no known location the answer is false
        // rather than an exception.
        BoundingBox visibleArea = this.getCurrentBounds();
        Location userLocation = this.getUserLocation();
        if (userLocation == null) {
            return false;
        }

        boolean isLocationVisible = visibleArea.contains(new LatLng(userLocation));
        Timber.v("isUserLocationInMapBoundingBox() : %s", isLocationVisible);

        return isLocationVisible;
    }

    @Override
    public LatLng latLngForPixel(@NonNull PointF position) {
        LatLng latLng = mapView.latLngForPixel(position);
        Timber.v("latLngForPixel(position = %s) : %s", position, latLng);

        return latLng;
    }

    @Override
    @NonNull
    public MapLayers layers() {
        // Each call returns a new wrapper around the UI settings.
        return new MapLayers(getUiSettings());
    }

    @Override
    public void moveMapBy(double offsetX, double offsetY, long durationInMilliseconds) {
        Timber.v("moveMapBy(offsetX = %s, offsetY = %s, duration = %d)", offsetX, offsetY, durationInMilliseconds);

        mapView.moveMapBy(offsetX, offsetY, durationInMilliseconds);
    }

    /**
     * The request code and the permissions are only logged; the results count only when empty,
     * as for an interrupted request. Each stored checker is checked on its own, so a single
     * result can both create the location source and write the log file.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int i, @NonNull String[] strings, @NonNull int[] ints) {
        Timber.v("onRequestPermissionsResult(i = %d, strings = %s, ints = %s)", i, Arrays.toString(strings), Arrays.toString(ints));

        // Each stored checker is queried again here; the arrays passed in are used only for their
        // length.
        if (locationPermissionChecker != null) {
            if (!locationPermissionChecker.ifNotAllPermissionGranted()) {
                Timber.v("Permission checker isn't null and permissions were granted, creating location source");
                // The checker is not cleared after this, so every later result that finds
                // permission granted builds another source through setLocationSource, which
                // deactivates the one before.
                createGpsRadiusLocationSource();
            } else if (ints.length == 0) {
                // Only an interrupted request, which reports no results, is posted again; a denial
                // ends the asking, and the checker stays so a later grant still creates the
                // location source.
                postInternalPermissionHandling();
            }
        }
        // logPermissionChecker is cleared once the log file has been written, so later
        // permission results do not write it again.
        if (logPermissionChecker != null) {
            if (!logPermissionChecker.ifNotAllPermissionGranted()) {
                // The postponed write uses the name stored by the last collectLogsToFile call.
                LogUtils.LogFileCollector.collectLogsToFile(logFileName);
                logPermissionChecker = null;
            } else if (ints.length == 0) {
                postInternalPermissionHandling();
            }
        }
    }

    @Override
    public PointF pixelForLatLng(@NonNull LatLng latLng) {
        PointF pointF = mapView.pixelForLatLng(latLng);
        Timber.v("pixelForLatLng(latLng = %s) : %s", latLng, pointF);

        return pointF;
    }

    @Override
    public void removeLocationUpdateListener(@NonNull LocationUpdateListener locationUpdateListener) {
        Timber.v("removeLocationUpdateListener(locationUpdateListener = %s)", locationUpdateListener);

        // Removal reaches only the current source; a listener added to an earlier source is not
        // removed from it here.
        if (locationSource != null) {
            locationSource.removeLocationUpdateListener(locationUpdateListener);
            Timber.v("Location update listener has been removed");

        }
    }

    @Override
    public void removeMarker(Marker marker) {
        getMarkerSettings().removeMarker(marker);
    }

    @Override
    public void removeMarkerByID(long id) {
        getMarkerSettings().removeMarkerByID(id);
    }

    @Override
    public void removeMarkerByTag(Serializable tag) {
        getMarkerSettings().removeMarkerByTag(tag);
    }

    @Override
    public void removeMarkers() {
        getMarkerSettings().removeMarkers();
    }

    @Override
    public void removeOnCircleClickListener(TomtomMapCallback.OnCircleClickListener onCircleClickListener) {
        Timber.v("removeOnCircleClickListener(listener = %s)", onCircleClickListener);

        getOverlaySettings().removeOnCircleClickListener(onCircleClickListener);
    }

    @Override
    public void removeOnCircleClickListeners() {
        Timber.v("removeOnCircleClickListeners()");

        getOverlaySettings().removeOnCircleClickListeners();
    }

    @Override
    public void removeOnMapChangedListener(TomtomMapCallback.OnMapChangedListener onMapChangedListener) {
        Timber.v("removeOnMapViewPortChangedListener(listener = %s)", onMapChangedListener);

        mapView.removeMapChangedListener(onMapChangedListener);
    }

    @Override
    public void removeOnMapClickListener(@NonNull TomtomMapCallback.OnMapClickListener onMapClickListener) {
        Timber.v("removeOnMapClickListener(listener = %s)", onMapClickListener);

        gestureDetector.removeOnMapClickListener(onMapClickListener);
    }

    @Override
    public void removeOnMapLongClickListener(@NonNull TomtomMapCallback.OnMapLongClickListener onMapLongClickListener) {
        Timber.v("removeOnMapLongClickListener(listener = %s)", onMapLongClickListener);

        gestureDetector.removeOnMapLongClickListener(onMapLongClickListener);
    }

    @Override
    public void removeOnMapViewPortChangedListener(@NonNull TomtomMapCallback.OnMapViewPortChanged onMapViewPortChanged) {
        Timber.v("removeOnMapViewPortChangedListener(listener = %s)", onMapViewPortChanged);

        gestureDetector.removeOnMapViewPortChangedListener(onMapViewPortChanged);
    }

    @Override
    public void removeOnMarkerClickListener(TomtomMapCallback.OnMarkerClickListener onMarkerClickListener) {
        Timber.v("removeOnMarkerClickListener(listener = %s)", onMarkerClickListener);

        getMarkerSettings().removeOnMarkerClickListener(onMarkerClickListener);
    }

    @Override
    public void removeOnMarkerClickListeners() {
        Timber.v("removeOnMarkerClickListeners()");

        getMarkerSettings().removeOnMarkerClickListeners();
    }

    @Override
    public void removeOnMarkerDragListener(TomtomMapCallback.OnMarkerDragListener onMarkerDragListener) {
        Timber.v("removeOnMarkerDragListener(listener = %s)", onMarkerDragListener);

        getMarkerSettings().removeOnMarkerDragListener(onMarkerDragListener);
    }

    @Override
    public void removeOnMarkerDragListeners() {
        Timber.v("removeOnMarkerDragListeners()");

        getMarkerSettings().removeOnMarkerDragListeners();
    }

    @Override
    public void removeOnPolygonClickListener(TomtomMapCallback.OnPolygonClickListener onPolygonClickListener) {
        Timber.v("removeOnPolygonClickListener(listener = %s)", onPolygonClickListener);

        getOverlaySettings().removeOnPolygonClickListener(onPolygonClickListener);
    }

    @Override
    public void removeOnPolygonClickListeners() {
        Timber.v("removeOnPolygonClickListeners()");

        getOverlaySettings().removeOnPolygonClickListeners();
    }

    @Override
    public void removeOnPolylineClickListener(TomtomMapCallback.OnPolylineClickListener onPolylineClickListener) {
        Timber.v("removeOnPolylineClickListener(listener = %s)", onPolylineClickListener);

        getOverlaySettings().removeOnPolylineClickListener(onPolylineClickListener);
    }

    @Override
    public void removeOnPolylineClickListeners() {
        Timber.v("removeOnPolylineClickListeners()");

        getOverlaySettings().removeOnPolylineClickListeners();
    }

    @Override
    public void removeOnRouteClickListener(TomtomMapCallback.OnRouteClickListener onRouteClickListener) {
        Timber.v("removeOnRouteClickListener(listener = %s)", onRouteClickListener);

        getRouteSettings().removeOnRouteClickListener(onRouteClickListener);
    }

    @Override
    public void removeOnRouteClickListeners() {
        Timber.v("removeOnRouteClickListeners()");

        getRouteSettings().removeOnRouteClickListeners();
    }

    @Override
    public void set25DMode() {
        Timber.v("set25DMode()");

        // 2.5D and 3D both map to MODE_3D, and set3DMode calls this method, so the two calls give
        // the same mode.
        getUiSettings().setMapModeType(MapModeType.MODE_3D);
    }

    @Override
    public void set2DMode() {
        Timber.v("set2DMode()");

        getUiSettings().setMapModeType(MapModeType.MODE_2D);
    }

    @Override
    public void set3DMode() {
        Timber.v("set3DMode()");

        set25DMode();
    }

    @Override
    public void setCurrentBounds(@NonNull LatLng leftTop, @NonNull LatLng rightBottom) {
        Timber.v("setCurrentBounds(topLeft = %s, bottomRight = %s)", leftTop, rightBottom);

        mapView.setCurrentBounds(leftTop, rightBottom);
    }

    @Override
    public void setCurrentBounds(@NonNull List<LatLng> coordinates) {
        Timber.v("setCurrentBounds(coordinates = %s)", coordinates);

        mapView.setCurrentBounds(coordinates);
    }

    @Override
    public void setGeopoliticalView(@NonNull String geopoliticalView) {
        Timber.v("setGeopoliticalView(geoView = %s)", geopoliticalView);

        mapView.setGeopoliticalView(geopoliticalView);
    }

    @Override
    public void setGestureDetector(@NonNull MapGestureDetector gestureDetector) {
        Timber.v("setGestureDetector(mapGestureDetector = %s)", gestureDetector);

        // The new detector gets the route, marker, traffic and overlay settings as tap listeners,
        // plus the marker drag listener; a previously set detector keeps whatever was registered
        // on it.
        this.gestureDetector = gestureDetector;
        gestureDetector.addOnMapTapListener(routeSettings);
        gestureDetector.addOnMapTapListener(markerSettings);
        gestureDetector.addOnMapTapListener(trafficSettings);
        gestureDetector.addOnMapTapListener(overlaySettings);

        gestureDetector.addOnMapDragListener(markerSettings.getDefaultOnMapDragListener());
    }

    @Override
    public void setGpsPositionIndicator(GpsIndicator gpsIndicator) {
        Timber.v("setGpsPositionIndicator(gpsIndicator = %s)", gpsIndicator);

        // The previous indicator, if any, is disposed before the new one replaces it.
        FuncUtils.apply(getGpsPositionIndicator(), indicator -> disposeGpsIndicator(indicator));

        this.gpsIndicator = gpsIndicator;
        // The class argument filters for BaseGpsPositionIndicator, the only type
        // prepareGpsPositionIndicator accepts; a null indicator simply clears the field.
        FuncUtils.apply(this.gpsIndicator, BaseGpsPositionIndicator.class, indicator -> TomtomMapImpl.this.prepareGpsPositionIndicator(indicator));
    }

    @Override
    public void setLanguage(@NonNull String languageCode) {
        Timber.v("setLanguage(language = %s)", languageCode);

        mapView.setLanguage(languageCode);
    }

    @Override
    public void setLocationSource(@NonNull LocationSource locationSource) {
        // The old source is deactivated before the new one is activated, so at most one source set
        // through this method is active at a time.
        if (this.locationSource != null) {
            this.locationSource.deactivate();
            Timber.v("Old location source has been deactivated");
        }
        this.locationSource = locationSource;
        this.locationSource.activate();
        Timber.d("New location source %s", locationSource);

    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        Timber.v("setMyLocationEnabled(enabled = %s)", enabled);
        // The flag is recorded in the UI settings first, whether or not permission is granted.
        setMyLocationEnabledState(enabled);

        if (enabled) {
            // A new checker is made on each enable; if permission is still missing, the source is
            // built later in onRequestPermissionsResult.
            locationPermissionChecker = createLocationPermissionChecker();
            internalPermissionHandler.update();

            if (!locationPermissionChecker.ifNotAllPermissionGranted()) {
                createGpsRadiusLocationSource();
                Timber.v("Location source with GPS radius listener has been created");
            }
        } else {
            Timber.v("Location has not been enabled");

            // Disabling swaps in an empty source, which deactivates the current one.
            createEmptyGpsLocationSource();
        }
    }

    private void centerOnLocationNorthUp(Location location) {
        double zoomLevel = 14d;
        centerOn(location.getLatitude(), location.getLongitude(), zoomLevel, 0);
    }

    private void prepareGpsPositionIndicator(BaseGpsPositionIndicator indicator) {
        // The isPrepared guard configures and prepares icons only once per indicator, even if it
        // is set again.
        if (!indicator.isPrepared()) {
            indicator.configureIcons(context, mapView);
            indicator.preparePositionIcons(TomtomMapImpl.this);
        }
    }

    private static void disposeGpsIndicator(GpsIndicator indicator) {
        indicator.dispose();
    }

    @Override
    @Deprecated
    @DeprecatedSince(month = 1, year = 2019)
    public void setOnMapChangedListener(TomtomMapCallback.OnMapChangedListener onMapChangedListener) {
        // Kept for the deprecated API; it adds a listener rather than replacing existing ones.
        addOnMapChangedListener(onMapChangedListener);
    }

    @Override
    public void setPadding(double top, double left, double bottom, double right) {
        Timber.v("setPadding(top = %s, left = %s, bottom = %s, right = %s)", top, left, bottom, right);

        mapView.setPadding(top, left, bottom, right);
    }

    @Override
    @NonNull
    public MapTiles tiles() {
        MapTiles mapTiles = new MapTiles(getUiSettings());
        Timber.v("tiles() : %s", mapTiles);

        return mapTiles;
    }

    @Override
    @NonNull
    public TrafficSettingsReference trafficFlow() {
        Timber.v("trafficFlow()");

        return new TrafficSettingsReference(getTrafficSettings());
    }

    @Override
    @NonNull
    public TrafficSettingsHolder trafficFlowAndIncidents() {
        Timber.v("trafficFlowAndIncidents()");

        return new TrafficSettingsHolder(getTrafficSettings());
    }

    @Override
    @NonNull
    public TrafficSettingsWrapper trafficIncidents() {
        Timber.v("trafficIncidents()");

        return new TrafficSettingsWrapper(getTrafficSettings());
    }

    @Override
    public void trafficOff() {
        Timber.v("trafficOff()");

        getTrafficSettings().turnOffTraffic();
    }

    @Override
    public void updateGesturesDetectionSettings(@NonNull GesturesDetectionSettings gesturesDetectionSettings) {
        Timber.v("updateGesturesDetectionSettings(gesturesDetectionSettings = %s)", gesturesDetectionSettings);

        gestureDetector.updateGesturesDetectionSettings(gesturesDetectionSettings);
    }

    @Override
    public void updateRouteStyle(long routeId, @NonNull RouteStyle routeStyle) {
        Timber.v("updateRouteStyle(routeId = %d, routeStyle = %s)", routeId, routeStyle);

        routeSettings.updateRouteStyle(routeId, routeStyle);
    }

    @Override
    public void zoomIn() {
        mapView.zoomIn();
        Timber.i("zoomIn() new zoom level: %s", mapView.getZoomLevel());
    }

    @Override
    public void zoomOut() {
        mapView.zoomOut();
        Timber.i("zoomOut() new zoom level: %s", mapView.getZoomLevel());
    }

    @Override
    public void zoomTo(double zoomLevel) {
        // Keeps the current centre, read at float precision from the focal point, and changes only
        // the zoom.
        LatLng centerOfMap = getCenterOfMap();

        Timber.d("zoomTo center %szoom level=%s", centerOfMap, zoomLevel);

        CameraPosition cameraPositionToZoom = CameraPosition.builder(centerOfMap).zoom(zoomLevel).build();
        uiSettings.setCameraPosition(cameraPositionToZoom);
    }

    @Override
    public void zoomToAllMarkers() {
        getMarkerSettings().zoomToAllMarkers();
    }

    void createGpsRadiusLocationSource() {
        Timber.v("createLocationSourceWithShowGpsRadiusListener()");

        // The listener is replaced before getDefaultLocationSource runs, because that method reads
        // the field to bind the new source.
        locationUpdateListener = new GpsRadiusLocationListener(this);
        this.setLocationSource(this.getDefaultLocationSource());
    }

    void createEmptyGpsLocationSource() {
        Timber.v("createLocationSourceWithEmptyGpsListener()");

        // Restores the plain listener and an empty source; setLocationSource activates it after
        // deactivating the previous one.
        locationUpdateListener = new GpsLocationListener(this);
        setLocationSource(new EmptyLocationSource(locationUpdateListener));
    }

    PermissionChecker createLocationPermissionChecker() {
        Timber.v("createLocationPermissionChecker");
        // Requires permissionCheckerFactory, which the constructor sets.
        return permissionCheckerFactory.createLocationPermissionChecker();
    }

    MapPermissionHandler createPermissionHandler(Context context) {
        Timber.v("createPermissionHandler(context = %s)", context);

        // Called from the constructor with the view's context.
        return new MapPermissionHandler(context);
    }

    private void setMyLocationEnabledState(boolean myLocationEnabled) {
        // A new MapState carrying only the myLocationEnabled flag is passed through the UI
        // settings' view-state restore path.
        MapState mapState = new MapState();
        mapState.myLocationEnabled = myLocationEnabled;

        uiSettings.onViewStateRestored(mapState);
    }

    private void centerOnLocation(Location location) {
        double zoomLevel = 14d;
        centerOn(location.getLatitude(), location.getLongitude(), zoomLevel);
    }

    @Deprecated
    private void attachUiSettingsListener() {
        // Only a UiSettingsImpl gets the back reference; any other implementation is left
        // unchanged.
        if (uiSettings instanceof UiSettingsImpl) {
            UiSettingsImpl uiSettingsImpl = (UiSettingsImpl) this.uiSettings;
            uiSettingsImpl.setTomTomMap(TomtomMapImpl.this);
        }
    }

    private void postInternalPermissionHandling() {
        // A Handler made without a Looper uses the calling thread's Looper, so the next permission
        // request runs after the current result callback returns instead of inside it.
        new Handler().post(TomtomMapImpl.this::runInternalPermissionHandler);
    }

    private void runInternalPermissionHandler() {
        internalPermissionHandler.update();
    }
}
