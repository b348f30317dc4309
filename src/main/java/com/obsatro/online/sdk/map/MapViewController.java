/*
 * Declares the internal contract between MapView and the native map core, with its layer
 * operations inherited from MapViewLayersController. MapView obtains an implementation wrapping
 * the native map view, calls createMap once a surface exists, updateSurface when it changes, and
 * render on every frame. The lifecycle methods are driven from MapView, and the native config
 * handle is the key MapView uses to save and restore map state. @Keep keeps the interface from
 * being removed or renamed by code shrinking.
 */
package com.obsatro.online.sdk.map;

import android.content.res.AssetManager;
import android.graphics.PointF;
import android.view.Surface;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.obsatro.core.maps.MarkerCluster;
import com.obsatro.online.sdk.common.callbacks.CallbackContainer;
import com.obsatro.online.sdk.common.geojson.FeatureCollection;
import com.obsatro.online.sdk.common.jni.NativeObject;
import com.obsatro.online.sdk.common.location.BoundingBox;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.map.model.LineCapType;
import com.obsatro.online.sdk.map.model.LineJoinType;
import com.obsatro.online.sdk.map.model.TrafficFlowTilesType;
import com.obsatro.online.sdk.map.model.TrafficIncidentsTilesType;
import com.obsatro.online.sdk.map.style.Style;
import com.obsatro.online.sdk.map.traffic.TrafficFlow;
import com.obsatro.online.sdk.map.traffic.TrafficIncident;

import java.util.Collection;
import java.util.List;

/**
 * @see MapViewLayersController for layers definitions
 * <p>
 * Interface that controls the map core.
 * <p>
 * For internal use only.
 */
@Keep
interface MapViewController extends MapViewLayersController {

    /**
     * Called from MapView.updateMapConfig with the surface, the app's assets, the current
     * MapConfig and the bytes from ConfigFileLoader.
     */
    void createMap(Surface nativeSurface,
                           AssetManager assetManager,
                           MapConfig mapConfig,
                           byte[] openSSLConfigData);

    boolean isTracking();

    /**
     * MapView.setStyleUrl calls this right after storing the same URL in its MapConfig.
     */
    void loadStyle(String url);

    /**
     * MapView.setStyleJson passes the style JSON text itself here.
     */
    void loadStyleJson(String jsonPath);

    void zoomIn();

    void zoomOut();

    /**
     * MapView calls this from its onStop, not its onPause.
     */
    void onPause();

    void moveMapBy(double offsetX, double offsetY, long duration);

    double getPerspectiveRatio();

    /**
     * MapView checks that the holder and surface are non-null before calling this.
     */
    void updateSurface(Surface nativeSurface);

    void destroySurface();

    float[] getMapFocalPoint();

    void setPerspectiveRatio(float ratio);

    void setCameraPosition(CameraPosition transformMatrix);

    /**
     * Called from MapView.doFrame on every frame, after the logo has been updated.
     */
    void render();

    BoundingBox getCurrentBounds();

    double getZoomLevel();

    double getBearing();

    double getPitch();

    void setCurrentBounds(LatLng northWest, LatLng southEast);

    void setCurrentBounds(List<LatLng> locations);

    double getZoomLevelForBounds(LatLng northWest, LatLng southEast);

    long addMarker(final double latitude,
                   final double longitude,
                   final Icon icon,
                   final float anchorX,
                   final int anchorY,
                   final boolean selectable,
                   final boolean clickable);

    void moveMarker(long id, double latitude, double longitude);

    void removeMarkers();

    void removeMarkers(Collection<Marker> markers);

    List<MarkerCluster> getMarkerClustersByScreenPoint(double viewX, double viewY);

    List<Long> getMarkersByScreenPoint(double viewX, double viewY);

    FeatureCollection getRawRenderedFeaturesInScreenBox(double fromX, double fromY, double toX, double toY, List<String> layers);

    void setMarkerClustering(boolean enableClustering);

    void setMarkerClustering(boolean enableClustering, int minZoomForClustering, int maxZoomForClustering);

    void zoomToMarkers(List<Long> visibleBoundingBox);

    long addPolygon(double[] locations, float lineWidth, int outlineColor, int fillColor);

    List<Long> getPolygonsByScreenPoint(double viewX, double viewY);

    long addPolyline(double[] locations, float alpha, float width, int color);

    List<Long> getPolylinesByScreenPoint(double viewX, double viewY);

    LatLng latLngForPixel(@NonNull PointF pixel);

    PointF pixelForLatLng(@NonNull LatLng pixel);

    void enableMapBearingSmoothing(long animationTimeMillis);

    void disableMapBearingSmoothing();

    void setPadding(double paddingTop, double paddingRight, double paddingBottom, double paddingLeft);

    void startTracking(long timeoutMillis);

    void stopTracking();

    long addCircle(double latitude, double longitude, double alpha, float width, float epsilon, boolean lineUnderBalloon, int strokeColor, int fillColor);

    List<Long> getCirclesByScreenPoint(double viewX, double viewY);

    void removeOverlays();

    void removeOverlay(long id);

    void setAnimatedMarkerImage(long id, String name, float alpha, byte[] frames, int frameWidth);

    void setMarkerImage(long id, String name, int width, int height, float alpha, byte[] frames, int frameWidth);

    /**
     * MapView registers its gesture detector, initialization listener, marker settings and any
     * listener-capable traffic settings here in onResume.
     */
    void addMapChangedListener(TomtomMapCallback.OnMapChangedListener mapChangedListener);

    void removeMapChangedListener(TomtomMapCallback.OnMapChangedListener mapChangedListener);

    /**
     * MapView calls this either when its activity is finishing or when no instance state has been
     * saved since onStart.
     */
    void onDestroy();

    /**
     * MapView calls this after registering its map-change listeners and before attaching the UI
     * components.
     */
    void onResume();

    CallbackContainer<TomtomMapCallback.OnMapChangedListener> getMapChangedListener();

    void addIcon(@NonNull Icon icon, float alpha);

    Style getStyle();

    String getTrafficRasterFlowStyle();

    String getTrafficVectorFlowStyle();

    List<TrafficFlow> getTrafficFlow(double x, double y, int pixelRadius);

    List<TrafficIncident> getTrafficIncidents(double x, double y, int pixelRadius);

    List<TrafficIncident> getTrafficIncidents(long routeId);

    /**
     * MapView sets this from a restored snapshot before the settings objects apply their saved
     * state.
     */
    void setNativeConfigHandle(long nativeMapConfigHandle);

    /**
     * MapView uses this value as the key under which map state is saved, deleted and restored.
     */
    long getNativeConfigHandle();

    NativeObject getNativeObject();

    FeatureCollection getRawRenderedFeaturesByScreenPoint(double fromX, double fromY, int radius, List<String> layerIds);

    void setTrafficFlowEnabled(TrafficFlowTilesType tilesType, String style);

    boolean isTrafficFlowEnabled(TrafficFlowTilesType tileType);

    void setTrafficFlowDisabled();

    void setTrafficIncidentsEnabled(TrafficIncidentsTilesType tilesType);

    boolean isTrafficIncidentsEnabled(TrafficFlowTilesType tileType);

    void setTrafficIncidentsDisabled();

    List<Long> getRoutesByScreenPoint(double x, double y);

    int addRoute(double[] locations, String id, String descriptor);

    void clearRoute();

    void displayRoutesOverview();

    void displayRouteOverview(long routeId);

    void bringRouteToFront(long routeId);

    void setRouteStyle(long routeId, String descriptor);

    void setRouteFillColor(long routeId, int fillColor);

    void setRouteOutlineColor(long routeId, int outlineColor);

    void setRouteWidth(long routeId, double width);

    void setRouteDashArray(long routeId, List<DashDescriptor> descriptors);

    void setRouteJoinType(long routeId, LineJoinType joinType);

    void setRouteCapType(long routeId, LineCapType capType);

    void setGeopoliticalView(String geopoliticalView);

    void setLanguage(String languageString);
}
