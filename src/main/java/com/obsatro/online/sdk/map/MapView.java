/*
 * Hosts a native map inside a FrameLayout and wires it to Android lifecycle, touch and
 * state-saving callbacks. Construction inflates the layout, builds the native map view, gesture
 * detector, controller, UI components and the map facade, then builds a default MapConfig and
 * attaches a surface callback. The map becomes ready only when the native side reports that
 * initialization has finished; until then, ready callbacks are queued. Between onSaveInstanceState
 * and onRestoreInstanceState, routes, markers, overlays, traffic and GPS-indicator state go
 * through a map database, keyed by the controller's native config handle.
 */
package com.obsatro.online.sdk.map;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.obsatro.core.maps.MapChangedListenerAdapter;
import com.obsatro.core.maps.MapGestureDetector;
import com.obsatro.core.maps.NativeMapView;
import com.obsatro.core.maps.NativeMapViewImpl;
import com.obsatro.core.maps.gestures.MultitouchMapGestureDetector;
import com.obsatro.online.sdk.common.config.Configuration;
import com.obsatro.online.sdk.common.config.provider.PriorityConfigProvider;
import com.obsatro.online.sdk.common.func.FuncUtils;
import com.obsatro.online.sdk.common.util.AssetUtils;
import com.obsatro.online.sdk.common.util.GpsUtils;
import com.obsatro.online.sdk.common.util.GsonUtils;
import com.obsatro.online.sdk.common.util.ResourceUtils;
import com.obsatro.online.sdk.map.ui.arrowbuttons.PanningControlsView;
import com.obsatro.online.sdk.map.ui.compass.CompassView;
import com.obsatro.online.sdk.map.ui.currentlocation.CurrentLocationView;
import com.obsatro.online.sdk.map.ui.logo.LogoView;
import com.obsatro.online.sdk.map.ui.zoom.ZoomingControlsView;
import com.obsatro.online.sdk.utils.config.loader.ConfigFileLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * <p>
 * A view that displays the map. Handles the SurfaceView and the GPS position indicator within it.
 * </p>
 * <p>
 * Therefore android lifecycle methods should be forwarded to it like: map.onStart(); map.onStop(); etc.
 * <p/>
 */
public class MapView extends FrameLayout implements Choreographer.FrameCallback, UIMapSettings, UiComponentsLayer {

    // Contains displays item like compas, loggo text description etc
    MapUiComponents uiComponensController;
    /**
     * Built in createMap; every map operation in this view goes through it, including surface
     * updates, style loading, per-frame rendering and pause, resume and destroy.
     */
    MapViewController controller;
    /**
     * Created in createMap but only handed to the controller in onResume, so readiness cannot be
     * signalled before the first onResume.
     */
    MapChangedListenerAdapter mapChangedListener;

    /**
     * Callbacks waiting for the map; notifyMapReadyCallbacks empties the list each time it runs
     * while the map is ready, so each registered callback fires at most once.
     */
    private final List<OnMapReadyCallback> pendingReadyCallbacks = new ArrayList<>();
    private PriorityConfigProvider configProvider;
    /**
     * Reset to false in createMap and set to true by InitializationListener;
     * notifyMapReadyCallbacks does nothing while it is false.
     */
    private boolean mapReady;
    /**
     * Passed to controller.createMap in updateMapConfig; after setDefaultMapConfig it refers to
     * the same object as defaultMapConfig, so style properties written here also show on
     * defaultMapConfig.
     */
    MapConfig mapConfig = null;
    // state variables
    private TomtomMap tomtomMap;
    private MapGestureDetector gestureDetector;
    private MapDatabase mapDatabase;
    private View backgroundView;
    private SurfaceView surfaceView;
    /**
     * Set in onSaveInstanceState and cleared in onStart; destroyController skips destroying the
     * controller while it is true.
     */
    private boolean instanceStateSaved;
    MapConfig defaultMapConfig = null;

    /**
     * Read by PriorityConfigProvider in createMap, so constructors must fill it before initMap
     * runs.
     */
    private final Map<String, String> configOverrides = new HashMap<>();

    public MapView(@NonNull Context context) {
        super(context);
        initMap(context);
    }

    public MapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initMap(context);
        // Must follow initMap, because setupMapStyleUrl writes into mapConfig, and mapConfig is
        // null until setDefaultMapConfig has run.
        applyAttributes(context, attrs);
    }

    public MapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMap(context);
        applyAttributes(context, attrs);
    }

    public MapView(@NonNull Context context, @NonNull String mapStyleUrl) {
        super(context);
        initMap(context);
        Preconditions.checkNotNull(mapStyleUrl, "Style url can not be null");
        Timber.d("load style " + mapStyleUrl);
        // Overrides the style URL in the freshly created default config; a null URL throws
        // NullPointerException only after the map has already been built.
        mapConfig.setStyleProperty(StyleProperty.StyleURL, mapStyleUrl);
    }

    public MapView(@NonNull Context context, Map<String, String> configOverrides) {
        super(context);
        // Copied before initMap so that the config provider created inside createMap sees the
        // overrides.
        this.configOverrides.putAll(configOverrides);
        initMap(context);
    }

    public MapView(@NonNull Context context, Map<String, String> configOverrides, @NonNull String mapStyleUrl) {
        super(context);
        this.configOverrides.putAll(configOverrides);
        initMap(context);
        Preconditions.checkNotNull(mapStyleUrl, "Style url can not be null");
        Timber.d("load style " + mapStyleUrl);
        mapConfig.setStyleProperty(StyleProperty.StyleURL, mapStyleUrl);
    }

    /**
     * Order matters: initView provides surfaceView, and setDefaultMapConfig later adds a callback
     * to it; createMap creates configProvider, which setDefaultMapConfig reads through
     * provideMapConfiguration.
     */
    protected void initMap(Context context) {
        Timber.v("init(context = " + context + ")");

        initView();
        createMapDatabase(context);
        createMap();
        setDefaultMapConfig();
    }

    protected void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MapView,
                0, 0);

        try {
            setupMapStyleUrl(a);
            setupMapBackgroundColor(a);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading the style or
            // colour throws.
            a.recycle();
        }
    }

    protected void initView() {
        Timber.v("initView()");
        // Enables the onSaveInstanceState and onRestoreInstanceState overrides below to take part
        // in view state saving.
        setSaveEnabled(true);
        inflate(getContext(), R.layout.map_view, this);
        surfaceView = findViewById(R.id.mapSurfaceView);
        backgroundView = findViewById(R.id.mapSurfaceBackground);
    }

    protected void createMapDatabase(Context context) {
        mapDatabase = new RoomMapDatabase(context);
    }

    /**
     * A callback already in the queue (by equals) is not added twice; if the map is already ready,
     * the follow-up notify call invokes it right away instead of waiting.
     */
    public void addOnMapReadyCallback(OnMapReadyCallback onMapReadyCallback) {
        Timber.v("addOnMapReadyCallback(callback = " + onMapReadyCallback + ")");

        if (!pendingReadyCallbacks.contains(onMapReadyCallback)) {
            pendingReadyCallbacks.add(onMapReadyCallback);
            Timber.d("On map ready callback has been added");
        }

        notifyMapReadyCallbacks();
    }

    @VisibleForTesting
    public TomtomMapCallback.OnMapChangedListener getMapChangeListener() {
        return mapChangedListener;
    }

    @Override
    public CompassView getCompassView() {
        return uiComponensController.getCompassView();
    }

    @Override
    public CurrentLocationView getCurrentLocationView() {
        return uiComponensController.getCurrentLocationView();
    }

    @Override
    public ViewGroup getMarkerBalloonsLayerView() {
        return uiComponensController.getMarkerBalloonsLayerView();
    }

    @Override
    public LogoView getLogoView() {
        return uiComponensController.getLogoView();
    }

    @Override
    public PanningControlsView getPanningControlsView() {
        return uiComponensController.getPanningControlsView();
    }

    @Override
    public ZoomingControlsView getZoomingControlsView() {
        return uiComponensController.getZoomingControlsView();
    }

    @VisibleForTesting
    void setDefaultMapConfig() {
        Timber.v("setDefaultMapConfig()");

        // Cache database lives in the app cache directory; the two keys come from the merged
        // configuration, which is read once per key through provideMapConfiguration.
        defaultMapConfig = new MapConfig(
                getContext().getCacheDir() + File.separator + "tomtom-cache.db",
                "asset://",
                provideMapConfiguration().get("OnlineMaps.Key").getValue(),
                provideMapConfiguration().get("OnlineTraffic.Key").getValue()
        );

        mapConfig = defaultMapConfig;
        // The surface callback receives this view, so surface events can reach updateMapSurface
        // and updateMapConfig.
        surfaceView.getHolder().addCallback(new MapSurfaceCallback(this));
    }

    /**
     * Load style with Url passed in mapStyleUrl.
     *
     * @param mapStyleUrl url of the style
     */
    @Override
    public void setStyleUrl(String mapStyleUrl) {
        Timber.v("setStyleUrl(styleUrl = " + mapStyleUrl + ")");
        // Falls back to the default config so the style can be recorded even if mapConfig was
        // cleared; the URL is both stored in the config and loaded on the controller at once.
        if (mapConfig == null) {
            mapConfig = defaultMapConfig;
            Timber.v("Default map config has been set");
        }

        mapConfig.setStyleProperty(StyleProperty.StyleURL, mapStyleUrl);
        controller.loadStyle(mapStyleUrl);
        Timber.v("Style has been loaded");
    }

    /**
     * Load style by style json.
     *
     * @param styleJson map style json as string
     */
    @Override
    public void setStyleJson(String styleJson) {
        Timber.v("setStyleJson(styleJson = " + styleJson + ")");
        // Unlike setStyleUrl, the JSON is not stored in mapConfig; it is only passed to the
        // controller.
        controller.loadStyleJson(styleJson);
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        surfaceView.setZOrderMediaOverlay(isMediaOverlay);
    }

    /**
     * Applies the background color shown behind the map surface until the map is loaded.
     *
     * @param typedArray typed array of attributes
     */
    private void setupMapBackgroundColor(TypedArray typedArray) {
        int backgroundColor = typedArray.getColor(R.styleable.MapView_mapBackgroundColor, Color.TRANSPARENT);
        // Transparent doubles as the default, so an attribute explicitly set to transparent leaves
        // the background view's colour unchanged.
        if (backgroundColor != Color.TRANSPARENT) {
            backgroundView.setBackgroundColor(backgroundColor);
        }
    }

    private void setupMapStyleUrl(TypedArray typedArray) {
        String mapStyle = typedArray.getString(R.styleable.MapView_styleUrl);
        // A missing or empty styleUrl attribute keeps whatever style the default config already
        // has.
        if (!Strings.isNullOrEmpty(mapStyle)) {
            mapConfig.setStyleProperty(StyleProperty.StyleURL, mapStyle);
        }
    }

    protected void updateMapSurface(SurfaceHolder surfaceHolder) {
        Timber.v("updateMapSurface(holder = " + surfaceHolder + ")");

        // Preconditions throws NullPointerException with these messages when the holder or its
        // surface is absent.
        Preconditions.checkNotNull(surfaceHolder, "surface holder cannot be null");
        Preconditions.checkNotNull(surfaceHolder.getSurface(), "surface cannot be null");

        controller.updateSurface(surfaceHolder.getSurface());
    }

    protected void updateMapConfig(SurfaceHolder surfaceHolder) {
        Timber.v("updateMapConfig(holder = " + surfaceHolder + ")");

        Preconditions.checkNotNull(surfaceHolder, "surface holder cannot be null");
        Preconditions.checkNotNull(surfaceHolder.getSurface(), "surface cannot be null");

        // Creates the native map on the surface using the current mapConfig, the app's assets and
        // the bytes returned by ConfigFileLoader.
        controller.createMap(
                surfaceHolder.getSurface(),
                getResources().getAssets(),
                mapConfig,
                ConfigFileLoader.INSTANCE.getConfigFileAsBytes(getContext())
        );
    }

    protected void createMap() {
        Timber.v("createMap()");
        // Marks the map as not ready, so callbacks queue until InitializationListener reports
        // initialization.
        mapReady = false;
        // The CA file must be in place before the native view is built; a copy failure aborts
        // construction through prepareMapAssets.
        prepareMapAssets();

        NativeMapView nativeMapView = createNativeMapView();

        uiComponensController = createUiComponentsController();

        // The gesture detector and the controller both wrap the same native view instance.
        gestureDetector = createGestureDetector(nativeMapView);

        controller = createMapViewController(nativeMapView);

        configProvider = PriorityConfigProvider
                .createProviderDynamicFirst(getContext().getApplicationContext(), configOverrides);

        // The facade gets this view both as UI component layer and as UI settings.
        tomtomMap = createTomtomMap(controller, uiComponensController, this);

        tomtomMap.setGestureDetector(gestureDetector);

        Timber.d("Map instance with components has been created");

        mapChangedListener = new InitializationListener(this);
        Timber.v("Map changed listener has been registered");
    }

    @VisibleForTesting
    void prepareMapAssets() {
        Timber.v("prepareMapAssets()");

        try {
            AssetUtils.copyAssetFile(getContext(), "cacert.pem", getContext().getApplicationInfo().dataDir);
        } catch (Exception e) {
            // The cause is only logged; the thrown RuntimeException carries the message alone,
            // without chaining e.
            Timber.w(e, "prepareAssets(): failed to copy CA CERT");
            throw new RuntimeException("Failed to copy CA CERT");
        }
    }

    @NonNull
    @VisibleForTesting
    NativeMapView createNativeMapView() {
        Timber.v("createNativeMapView()");

        // Passes screen density, a fixed SDK version string, user agent, app version and the app
        // data directory, where prepareMapAssets copies cacert.pem.
        return new NativeMapViewImpl(
                getContext().getResources().getDisplayMetrics().density,
                "2.4.340",
                ResourceUtils.getApplicationUserAgent(getContext()),
                ResourceUtils.getApplicationVersion(getContext()),
                getContext().getApplicationInfo().dataDir
        );
    }

    @NonNull
    MapGestureDetector createGestureDetector(NativeMapView mapView) {
        MapGestureDetector mapGestureDetector = new MultitouchMapGestureDetector(getContext(), mapView);
        Timber.v("createGestureDetector(): %s", mapGestureDetector);

        return mapGestureDetector;
    }

    @NonNull
    MapUiComponents createUiComponentsController() {
        MapUiComponents uiComponents = new MapUiComponents(this);
        Timber.v("createUiComponentsController() %s", uiComponents);

        return uiComponents;
    }

    @NonNull
    MapViewController createMapViewController(NativeMapView nativeMapView) {
        MapViewController mapViewController = new NativeMapViewController(nativeMapView);
        Timber.v("createMapViewController(" + nativeMapView + ") :" + mapViewController);

        return mapViewController;
    }

    @NonNull
    @VisibleForTesting
    TomtomMap createTomtomMap(MapViewController mapViewController, UiComponentsLayer uiComponentsLayer, UIMapSettings uiMapSettings) {
        // The logged tomtomMap is the field's previous value, null on the first call, because the
        // new instance is returned after logging.
        Timber.v("createTomtomMap(" + mapViewController + "," + uiComponentsLayer + "," + uiMapSettings + "): " + tomtomMap);
        return new TomtomMapImpl(mapViewController, uiComponentsLayer, uiMapSettings);
    }

    @NonNull
    Configuration provideMapConfiguration() {
        // Depends on configProvider, so it can only be called after createMap.
        Configuration config = configProvider.provideConfiguration();

        Timber.v("createMapConfig() ");
        return config;
    }

    ///////////////////////////////////////////////////////////////////////////
    ///                        Gps Position Indicator
    ///////////////////////////////////////////////////////////////////////////

    protected void createGpsIndicator() {
        Timber.v("createGpsIndicator()");

        // Leaves an existing indicator, for example one set by restoreMapState, in place instead
        // of replacing it with the default.
        if (tomtomMap.getGpsPositionIndicator().isPresent()) {
            Timber.v("skipping, indicator already present!");
            return;
        }

        Timber.v("creating new indicator");
        tomtomMap.setGpsPositionIndicator(new DefaultGpsPositionIndicator());
    }

    protected void hideGpsIndicatorIfNoGps() {
        // The indicator is hidden only when GpsUtils reports that GPS cannot be used; otherwise it
        // is left as it is.
        if (!GpsUtils.canUseGps(getContext())) {
            FuncUtils.apply(
                    tomtomMap.getGpsPositionIndicator(),
                    MapView::hideGpsIndicator
            );
        }
    }

    private static void hideGpsIndicator(GpsIndicator indicator) {
        indicator.hide();
    }

    ///////////////////////////////////////////////////////////////////////////
    ///                        Main LifeCycle Management
    ///////////////////////////////////////////////////////////////////////////

    public void onStart() {
        Timber.d("onStart()");
        // Clearing the flag here means an onDestroy after a fresh start destroys the controller
        // again.
        instanceStateSaved = false;
    }

    public void onStop() {
        Timber.d("onStop()");
        // The controller is paused on onStop, not on onPause; onPause only deactivates location
        // and detaches the UI.
        controller.onPause();
    }

    public void onResume() {
        Timber.d("onResume()");

        // The gesture detector, initialization listener, marker settings and any traffic listener
        // are registered before controller.onResume().
        controller.addMapChangedListener(gestureDetector);
        controller.addMapChangedListener(mapChangedListener);
        controller.addMapChangedListener(tomtomMap.getMarkerSettings());

        registerTrafficListener(tomtomMap.getTrafficSettings());

        Timber.d("MapViewController on map changed listeners added");

        controller.onResume();
        // UI components are attached after the controller resumes and detached again in onPause.
        uiComponensController.attachMap(tomtomMap);
    }

    public void onPause() {
        Timber.d("onPause()");

        deactivateLocationSource();
        uiComponensController.detachMap();
    }

    public void onDestroy() {
        Timber.d("onDestroy()");

        FuncUtils.apply(
                getContext(), Activity.class,
                this::destroyIfFinishing,
                this::destroyController
        );
    }

    /**
     * Destroys the native controller only when the activity is finishing, so a destroy for a
     * configuration change keeps it.
     */
    private void destroyIfFinishing(Activity activity) {
        if (activity.isFinishing()) {
            Timber.d("onDestroy() is finishing");
            controller.onDestroy();
        }
    }

    /**
     * Destroys the controller unless state was saved since the last onStart, since a saved
     * snapshot points at the same native config handle.
     */
    private void destroyController() {
        if (!instanceStateSaved) {
            Timber.d("onDestroy() is destroying");
            controller.onDestroy();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    ///                         Save/Resotre state
    ///////////////////////////////////////////////////////////////////////////

    @Override
    @Nullable
    protected Parcelable onSaveInstanceState() {
        Timber.v("onSaveInstanceState()");
        // Set first so a later onDestroy before the next onStart keeps the controller alive.
        instanceStateSaved = true;
        final long physicalMapConfigHandle = controller.getNativeConfigHandle();

        Bundle d = new Bundle();
        d.putLong("MAP_CONFIG_HANDLE_KEY", physicalMapConfigHandle);
        // The parent's own state is nested under its own key and unwrapped again in
        // onRestoreInstanceState.
        d.putParcelable("SAVED_INSTANCE_KEY", super.onSaveInstanceState());
        // Process id lets onRestoreInstanceState tell whether the stored snapshot was written by
        // the current process.
        d.putInt("SDK_PID", android.os.Process.myPid());

        // Clears any stored state for this handle before the new snapshot is written.
        deleteMapState(physicalMapConfigHandle);
        saveMapState();

        return d;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Timber.v("onRestoreInstanceState()");
        // The cast assumes the state is the Bundle built by onSaveInstanceState.
        Bundle bundle = (Bundle) state;

        final long physicalMapConfigHandle = bundle.getLong("MAP_CONFIG_HANDLE_KEY");
        // A bundle without the key yields -1, which never equals a real process id, so the stored
        // state is deleted in that case too.
        final int mapViewProcessIdWhenSaved = bundle.getInt("SDK_PID", -1);

        // If the state was saved by another process, the stored map state is stale and gets deleted
        if (mapViewProcessIdWhenSaved != android.os.Process.myPid()) {
            deleteMapState(physicalMapConfigHandle);
        }

        restoreMapState(physicalMapConfigHandle);
        // Deleting right after restoring makes each snapshot usable once.
        deleteMapState(physicalMapConfigHandle);

        super.onRestoreInstanceState(bundle.getParcelable("SAVED_INSTANCE_KEY"));
    }

    private void deleteMapState(final long physicalMapConfigHandle) {
        Timber.v("deleteMapState()");
        mapDatabase.deleteMapStates(physicalMapConfigHandle);
    }

    private void saveMapState() {
        Timber.v("saveMapState()");

        MapState mapState = new MapState();
        // Each list is copied into a new ArrayList, so the snapshot is not tied to the live
        // collections.
        mapState.routes = new ArrayList<>(tomtomMap.getRoutes());
        mapState.markers = new ArrayList<>(tomtomMap.getMarkerSettings().getMarkers());
        mapState.overlays = new ArrayList<>(tomtomMap.getOverlaySettings().getOverlays());
        mapState.chevrons = new ArrayList<>(tomtomMap.getDrivingSettings().getChevrons());

        saveTrafficState(mapState);

        mapState.myLocationEnabled = tomtomMap.getUiSettings().isMyLocationEnabled();
        mapState.gesturesDetectionSettings = tomtomMap.getGesturesDetectionSettings();

        FuncUtils.apply(
                tomtomMap.getGpsPositionIndicator(),
                indicator -> serializeGpsIndicator(mapState,indicator)
        );

        // Stored so restoreMapState can point the controller back at the same native config.
        mapState.nativeMapHandle = controller.getNativeConfigHandle();

        mapDatabase.insertMapState(mapState);
    }

    private static void serializeGpsIndicator(MapState mapState, GpsIndicator indicator) {
        // The concrete class name is saved with the JSON so restoreMapState can deserialize into
        // the same indicator type.
        mapState.gpsIndicatorType = indicator.getClass().getName();
        mapState.gpsIndicator = GsonUtils.serializeForName(indicator, indicator.getClass());
    }

    private void saveTrafficState(MapState state) {
        TrafficSettings trafficSettings = tomtomMap.getTrafficSettings();
        // Only a TrafficController has its selected state saved; other implementations and a null
        // state leave the field untouched.
        if (trafficSettings instanceof TrafficController) {
            TrafficController trafficController = (TrafficController) trafficSettings;
            if (trafficController.getSelectedState() != null) {
                state.trafficSelectedState = trafficController.getSelectedState();
            }
        }
    }

    private void restoreMapState(final long physicalMapConfigHandle) {
        Timber.v("restoreMapState()");

        // A null result means nothing was stored for this handle, and the whole restore is
        // skipped.
        MapState mapState = mapDatabase.getMapStates(physicalMapConfigHandle);
        if (mapState != null) {
            // The native handle goes back to the controller before the settings objects each read
            // their part of the snapshot.
            controller.setNativeConfigHandle(mapState.nativeMapHandle);

            tomtomMap.getMarkerSettings().onViewStateRestored(mapState);
            tomtomMap.getOverlaySettings().onViewStateRestored(mapState);
            tomtomMap.getRouteSettings().onViewStateRestored(mapState);
            tomtomMap.getDrivingSettings().onViewStateRestored(mapState);
            tomtomMap.getTrafficSettings().onViewStateRestored(mapState);

            tomtomMap.updateGesturesDetectionSettings(mapState.gesturesDetectionSettings);

            tomtomMap.getUiSettings().onViewStateRestored(mapState);

            // A null or empty stored indicator leaves the current indicator as it is.
            if (!Strings.isNullOrEmpty(mapState.gpsIndicator)) {

                GpsIndicator indicator = GsonUtils.<GpsIndicator>
                        deserializeForName(mapState.gpsIndicator, mapState.gpsIndicatorType);

                tomtomMap.setGpsPositionIndicator(indicator);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    ///                        Map Android Elements
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void doFrame(long l) {
        // Re-posted before drawing so the frame loop continues on every vsync after the first
        // post.
        Choreographer.getInstance().postFrameCallback(this);
        uiComponensController.checkLogoVisible();
        // The logo is repositioned from the current surface size on every frame before rendering.
        uiComponensController.updateLogo(surfaceView.getHeight(), surfaceView.getWidth());
        controller.render();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector gets first claim; FrameLayout handles the event only when the
        // detector does not consume it.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * Reacts to the native map finishing initialization, in order: marks the view ready, prepares
     * the GPS indicator, restores location tracking, hides the placeholder background and flushes
     * queued ready callbacks.
     */
    static class InitializationListener extends MapChangedListenerAdapter {

        private final MapView mapView;

        public InitializationListener(MapView mapView) {
            this.mapView = mapView;
        }

        @Override
        public void onDidFinishInitializingMap() {
            Timber.v("onDidFinishInitializingMap()");
            // Must come before notifyMapReadyCallbacks, which returns early while mapReady is
            // false.
            mapView.mapReady = true;
            mapView.createGpsIndicator();
            mapView.hideGpsIndicatorIfNoGps();
            mapView.restoreLocationTracking();
            mapView.hideBackground();
            mapView.notifyMapReadyCallbacks();
        }
    }

    private void notifyMapReadyCallbacks() {
        Timber.v("notifyMapReadyChanged()");

        if (!mapReady) {
            Timber.d("not ready yet");
            return;
        }

        // Copies the queue and clears it before invoking, so a callback that adds another callback
        // does not alter the list being walked, and the new one runs at once through the nested
        // call.
        ArrayList<OnMapReadyCallback> localReadyCallbacks = new ArrayList<>(pendingReadyCallbacks);
        pendingReadyCallbacks.clear();

        FuncUtils.forEach(localReadyCallbacks, this::notifyMapReady);
    }

    private void notifyMapReady(OnMapReadyCallback onMapReadyCallback) {
        onMapReadyCallback.onMapReady(tomtomMap);
    }

    private void hideBackground() {
        backgroundView.setVisibility(GONE);
    }

    private void restoreLocationTracking() {
        // The GPS radius source is recreated only on TomtomMapImpl with my-location enabled; the
        // location source is activated in every case.
        if (tomtomMap instanceof TomtomMapImpl && tomtomMap.isMyLocationEnabled()) {
            ((TomtomMapImpl) tomtomMap).createGpsRadiusLocationSource();
            Timber.v("GPS radius listener has been recreated");
        }

        activateLocationSource();
    }

    private void activateLocationSource() {
        Timber.v("activateLocationSource()");
        tomtomMap.getLocationSource().activate();
    }

    private void deactivateLocationSource() {
        Timber.v("deactivateLocationSource()");
        tomtomMap.getLocationSource().deactivate();
    }

    private void registerTrafficListener(TrafficSettings trafficSettings) {
        // Traffic settings are added as a map-change listener only when they also implement the
        // listener interface.
        if(trafficSettings instanceof TomtomMapCallback.OnMapChangedListener){
            controller.addMapChangedListener((TomtomMapCallback.OnMapChangedListener) trafficSettings);
        }
    }

    @VisibleForTesting
    MapChangedListenerAdapter getMapChangedListener() {
        return mapChangedListener;
    }
}
