/*
 * Implements MapViewController by forwarding each call to one NativeMapView, mostly logging
 * arguments or results at verbose level through Timber. Layer and tile calls go to a
 * NativeMapLayersController built over the same view, so both objects act on shared native state.
 * Some calls convert values on the way: long route ids become int, dash descriptors become a flat
 * float array, perspective ratio maps to a pitch and back, and corner arrays become a BoundingBox.
 * Map lifetime is driven from outside through createMap, updateSurface, destroySurface, and the
 * onPause, onResume and onDestroy calls passed straight through.
 */
package com.obsatro.online.sdk.map;

import android.content.res.AssetManager;
import android.graphics.PointF;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.google.common.primitives.Floats;
import com.google.common.primitives.Longs;
import com.obsatro.core.maps.MarkerCluster;
import com.obsatro.core.maps.NativeMapView;
import com.obsatro.online.sdk.common.callbacks.CallbackContainer;
import com.obsatro.online.sdk.common.geojson.FeatureCollection;
import com.obsatro.online.sdk.common.jni.NativeObject;
import com.obsatro.online.sdk.common.location.BoundingBox;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.map.model.LineCapType;
import com.obsatro.online.sdk.map.model.LineJoinType;
import com.obsatro.online.sdk.map.model.MapLayersType;
import com.obsatro.online.sdk.map.model.MapTilesType;
import com.obsatro.online.sdk.map.model.TrafficFlowTilesType;
import com.obsatro.online.sdk.map.model.TrafficIncidentsTilesType;
import com.obsatro.online.sdk.map.style.Style;
import com.obsatro.online.sdk.map.traffic.TrafficFlow;
import com.obsatro.online.sdk.map.traffic.TrafficIncident;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

class NativeMapViewController implements MapViewController {

    /**
     * Created once in the constructor over the same native view, so layer and tile changes act on
     * the map this controller draws.
     */
    private final NativeMapLayersController layersController;

    private final NativeMapView nativeMapView;

    public NativeMapViewController(NativeMapView nativeMapView){
        this.nativeMapView = nativeMapView;
        layersController = new NativeMapLayersController(nativeMapView);
    }

    @Override
    public long addCircle(double latitude, double longitude, double radius, float opacity, float borderWidth, boolean screenSpaceRadius, int color, int borderColor) {
        Timber.v("addCircle(latitude = " + latitude + ", longitude = " + longitude + ", radius = " + radius + ", opacity = " + opacity + ", width = " + borderWidth + ", fill = " + screenSpaceRadius + ", color = " + color + ", outlineColor = " + borderColor + ")");
        return nativeMapView.addCircle(latitude, longitude, radius, opacity, borderWidth, screenSpaceRadius, color, borderColor);
    }

    @Override
    public void addIcon(@NonNull final Icon icon, final float iconScale) {
        Timber.v("addIcon(icon , iconScale = " + iconScale + ")");
        // A null icon fails here with NullPointerException, before any of its fields are read or
        // the native view is called.
        Preconditions.checkNotNull(icon);
        nativeMapView.addIcon(icon.getName(), icon.getWidth(), icon.getHeight(), iconScale, icon.getData());
    }

    @Override
    public void addMapChangedListener(TomtomMapCallback.OnMapChangedListener listener) {
        Timber.v("addMapChangedListener(listener = " + listener + ")");
        nativeMapView.addMapChangedListener(listener);
    }

    @Override
    public long addMarker(double latitude, double longitude, Icon icon, float iconScale, int zIndex, boolean clusterable, boolean visible) {
        // Animated icons go to addAnimatedMarker, which takes no width or height. Static icons
        // also pass their width and height. A null icon throws NullPointerException here.
        if (icon.isAnimated()) {
            Timber.v("Adding animated marker");
            return nativeMapView.addAnimatedMarker(latitude, longitude, icon.getName(), iconScale, icon.getData(), zIndex, clusterable, visible);
        } else {
            Timber.v("Adding marker");
            return nativeMapView.addMarker(latitude, longitude, icon.getName(), icon.getWidth(), icon.getHeight(), iconScale, icon.getData(), zIndex, clusterable, visible);
        }
    }

    @Override
    public long addPolygon(double[] indices, float opacity, int color, int outlineColor) {
        Timber.v("addPolygon(points = " + Arrays.toString(indices) + ", opacity = " + opacity + ", color = " + color + ", outlineColor = " + outlineColor + ")");
        return nativeMapView.addPolygon(indices, opacity, color, outlineColor);
    }

    @Override
    public long addPolyline(double[] indices, float opacity, float width, int color) {
        Timber.v("addPolyline(points = " + Arrays.toString(indices) + ", opacity = " + opacity + ", width = " + width + ", color = " + color + ")");
        return nativeMapView.addPolyline(indices, opacity, width, color);
    }

    @Override
    public int addRoute(double[] points, String pathRouteName, String fullRouteName) {
        // The native call runs before the log line so the returned route id can be included in it.
        int id = nativeMapView.addRoute(points, pathRouteName, fullRouteName);
        Timber.v("addRoute(coordinates = " + Arrays.toString(points) + ", startIcon = " + pathRouteName + ", endIcon = " + fullRouteName + ") : " + id);
        return id;
    }

    @Override
    public void bringRouteToFront(long routeId) {
        Timber.v("bringRouteToFront(id = " + routeId + ")");
        // Route ids are held as long but narrowed to int by the cast, so an id must fit in int
        // range or it wraps to a different value.
        nativeMapView.bringRouteToFront((int)routeId);
    }

    @Override
    public void clearRoute() {
        Timber.v("clearRoute()");
        nativeMapView.removeAllRoutes();
    }

    @Override
    public void createMap(Surface surface, AssetManager assetManager, MapConfig mapConfig, byte[] atlas) {
        Timber.v("createMap(surface = " + surface + ", assetManager = " + assetManager + ", mapConfig = " + mapConfig + ")");
        // The map is configured only from these mapConfig getters plus the atlas bytes. A null
        // mapConfig throws NullPointerException before the native call.
        nativeMapView.createMap(surface, assetManager, mapConfig.getCachePath(), mapConfig.getAssetPath(), mapConfig.getOnlineMapsKey(), mapConfig.getOnlineTrafficKey(), mapConfig.getStylePropertyStringMap(), atlas);
    }

    @Override
    public void destroySurface() {
        Timber.v("destroySurface()");
        nativeMapView.destroySurface();
    }

    @Override
    public void disableMapBearingSmoothing() {
        Timber.v("disableMapBearingSmoothing()");
        nativeMapView.disableMapBearingSmoothing();
    }

    @Override
    public void displayRouteOverview(long routeId) {
        Timber.v("displayRouteOverview(id = " + routeId + ")");
        nativeMapView.displayRouteOverview((int)routeId);
    }

    @Override
    public void displayRoutesOverview() {
        Timber.v("displayRoutesOverview()");
        nativeMapView.displayAllRoutesOverview();
    }

    @Override
    public void enableMapBearingSmoothing(long maxSpeedDegPerSec) {
        Timber.v("enableMapBearingSmoothing(smoothFactor = " + maxSpeedDegPerSec + ")");
        nativeMapView.enableMapBearingSmoothing(maxSpeedDegPerSec);
    }

    @Override
    public double getBearing() {
        return nativeMapView.getBearing();
    }

    @Override
    public List<Long> getCirclesByScreenPoint(double left, double top) {
        // The native list is returned as it comes; unlike the marker lookups, it is not replaced
        // by an empty list when null.
        List<Long> list = nativeMapView.getCirclesByScreenPoint(left, top);
        Timber.v("getCirclesByScreenPoint(x = " + left + ", y = " + top + ") : " + list);
        return list;
    }

    @NonNull
    @Override
    public BoundingBox getCurrentBounds() {
        LatLng[] bounds = nativeMapView.getCurrentBounds();
        // The first two entries of the native array are passed in order as the two corners of the
        // box, so the array must hold at least two points.
        return new BoundingBox(bounds[0], bounds[1]);
    }

    @Override
    public CallbackContainer<TomtomMapCallback.OnMapChangedListener> getMapChangedListener() {
        Timber.v("getMapChangedListener()");
        return nativeMapView.getMapChangedListener();
    }

    @NonNull
    @Override
    public float[] getMapFocalPoint() {
        LatLng latLng = nativeMapView.getLatLng();
        // Index 0 holds latitude and index 1 longitude, both narrowed from double to float, which
        // keeps only about seven significant digits of each coordinate.
        float[] latLngArray = new float[]{(float)latLng.getLatitude(), (float)latLng.getLongitude()};
        Timber.v("getMapFocalPoint() : " + Arrays.toString(latLngArray));
        return latLngArray;
    }

    @Override
    public MapLayersType getMapLayersType() {
        return layersController.getMapLayersType();
    }

    @Override
    public MapTilesType getMapTilesType() {
        return layersController.getMapTilesType();
    }

    @Override
    public List<MarkerCluster> getMarkerClustersByScreenPoint(double left, double top) {
        List<MarkerCluster> nullableList = nativeMapView.getMarkerClustersByScreenPoint(left, top);
        // A null result from the native view becomes a new empty list, and nothing is logged in
        // that case, so callers never receive null here.
        if (nullableList == null) {
            return new ArrayList();
        } else {
            Timber.v("getMarkerClustersByScreenPoint(x = " + left + ", y = " + top + "): " + nullableList);
            return nullableList;
        }
    }

    @Override
    public List<Long> getMarkersByScreenPoint(double left, double top) {
        List<Long> nullableList = nativeMapView.getMarkersByScreenPoint(left, top);
        // Same null handling as for clusters: callers get an empty list instead of null, and only
        // non-null results are logged.
        if (nullableList == null) {
            return new ArrayList();
        } else {
            Timber.v("getMarkersByScreenPoint(x = " + left + ", y = " + top + ") : " + nullableList);
            return nullableList;
        }
    }

    @Override
    public long getNativeConfigHandle() {
        return nativeMapView.getNativeConfigHandle();
    }

    @Override
    public NativeObject getNativeObject() {
        return nativeMapView;
    }

    @Override
    public double getPerspectiveRatio() {
        // Perspective is treated as two states: an exact pitch of 60.0 reports 1.0, and any other
        // pitch, such as 45.0 or 0.0, reports 0.0.
        double ratio = nativeMapView.getPitch() == 60.0 ? 1.0 : 0.0;
        Timber.v("getPerspectiveRatio() : %s", ratio);
        return ratio;
    }

    @Override
    public double getPitch() {
        return nativeMapView.getPitch();
    }

    @Override
    public List<Long> getPolygonsByScreenPoint(double left, double top) {
        List<Long> list = nativeMapView.getPolygonsByScreenPoint(left, top);
        Timber.v("getPolygonsByScreenPoint(x = " + left + ", y = " + top + ") : " + list);
        return list;
    }

    @Override
    public List<Long> getPolylinesByScreenPoint(double left, double top) {
        List<Long> list = nativeMapView.getPolylinesByScreenPoint(left, top);
        Timber.v("getPolylinesByScreenPoint(x = " + left + ", y = " + top + ") : " + list);
        return list;
    }

    @Override
    public FeatureCollection getRawRenderedFeaturesByScreenPoint(double px, double py, int maxRadius, List<String> layerIds) {
        return nativeMapView.getRawRenderedFeaturesByScreenPoint(px, py, maxRadius, layerIds);
    }

    @Override
    public FeatureCollection getRawRenderedFeaturesInScreenBox(double p1x, double p1y, double p2x, double p2y, List<String> layerIds) {
        return nativeMapView.getRawRenderedFeaturesInScreenBox(p1x, p1y, p2x, p2y, layerIds);
    }

    @Override
    public List<Long> getRoutesByScreenPoint(double left, double top) {
        List<Long> list = nativeMapView.getRoutesByScreenPoint(left, top);
        Timber.v("getRoutesByScreenPoint(x = " + left + ", y = " + top + ") : " + list);
        return list;
    }

    @Override
    public Style getStyle() {
        return nativeMapView.getStyle();
    }

    @Override
    public List<TrafficFlow> getTrafficFlow(double latitude, double longitude, int radius) {
        return nativeMapView.getTrafficFlow(latitude, longitude, radius);
    }

    @Override
    public List<TrafficIncident> getTrafficIncidents(double latitude, double longitude, int radius) {
        return nativeMapView.getTrafficIncidents(latitude, longitude, radius);
    }

    @Override
    public List<TrafficIncident> getTrafficIncidents(long levelOfDetail) {
        return nativeMapView.getTrafficIncidents(levelOfDetail);
    }

    @Override
    public String getTrafficRasterFlowStyle() {
        return nativeMapView.getTrafficRasterFlowStyle();
    }

    @Override
    public String getTrafficVectorFlowStyle() {
        return nativeMapView.getTrafficVectorFlowStyle();
    }

    @Override
    public double getZoomLevel() {
        double zoom = nativeMapView.getZoom();
        Timber.v("getZoomLevel() : " + zoom);
        return zoom;
    }

    @Override
    public double getZoomLevelForBounds(LatLng southWest, LatLng northEast) {
        return nativeMapView.getZoomLevelForBounds(southWest, northEast);
    }

    @Override
    public boolean isTracking() {
        return nativeMapView.isTracking();
    }

    @Override
    public boolean isTrafficFlowEnabled(TrafficFlowTilesType trafficFlowTilesType) {
        Timber.v("isTrafficFlowEnabled(type = " + trafficFlowTilesType + ")");
        // Only RASTER asks about raster flow; every other value of the type, including future
        // ones, queries the vector flow state.
        switch(trafficFlowTilesType) {
            case RASTER:
                return nativeMapView.isTrafficFlowRasterEnabled();
            default:
                return nativeMapView.isTrafficFlowVectorEnabled();
        }
    }

    @Override
    public boolean isTrafficIncidentsEnabled(TrafficFlowTilesType trafficFlowTilesType) {
        Timber.v("isTrafficIncidentsEnabled(type = " + trafficFlowTilesType + ")");
        // The raster check applies only to RASTER; any other value reads the vector incidents
        // state.
        switch (trafficFlowTilesType) {
            case RASTER:
                return nativeMapView.isTrafficIncidentsRasterEnabled();
            default:
                return nativeMapView.isTrafficIncidentsVectorEnabled();
        }
    }

    @Override
    public LatLng latLngForPixel(@NonNull PointF pixel) {
        // Rejects a null pixel before its x and y are read and passed to the native conversion.
        Preconditions.checkNotNull(pixel);
        return nativeMapView.getLatLngFromPx(pixel.x, pixel.y);
    }

    @Override
    public void loadStyle(String grayScale) {
        Timber.v("loadStyle(styleUrl = " + grayScale + ")");
        nativeMapView.loadStyle(grayScale);
    }

    @Override
    public void loadStyleJson(String styleJson) {
        Timber.v("loadStyle(styleUrl = " + styleJson + ")");
        nativeMapView.loadStyleJson(styleJson);
    }

    @Override
    public void moveMapBy(double dividedX, double dividedY, long animationDurationMs) {
        Timber.v("moveMapBy(offsetX = " + dividedX + ", offsetY = " + dividedY + ", duration = " + animationDurationMs + ")");
        nativeMapView.moveBy(dividedX, dividedY, animationDurationMs);
    }

    @Override
    public void moveMarker(long id, double latitude, double longitude) {
        Timber.v("moveMarker(id = " + id + ", latitude = " + latitude + ", longitude = " + longitude + ")");
        nativeMapView.moveMarker(id, latitude, longitude);
    }

    @Override
    public void onDestroy() {
        nativeMapView.onDestroy();
    }

    @Override
    public void onPause() {
        nativeMapView.onPause();
    }

    @Override
    public void onResume() {
        nativeMapView.onResume();
    }

    @Override
    public PointF pixelForLatLng(@NonNull LatLng latLng) {
        // Rejects a null position before its latitude and longitude are read and passed to the
        // native conversion.
        Preconditions.checkNotNull(latLng);
        return nativeMapView.pixelForLatLng(latLng.getLatitude(), latLng.getLongitude());
    }

    @Override
    public void removeMapChangedListener(TomtomMapCallback.OnMapChangedListener onMapChangedListener) {
        Timber.v("removeMapChangedListener(listener = " + onMapChangedListener + ")");
        nativeMapView.removeMapChangedListener(onMapChangedListener);
    }

    @Override
    public void removeMarkers() {
        Timber.v("removeMarkers()");
        nativeMapView.removeMarkers();
    }

    @Override
    public void removeMarkers(Collection<Marker> toRemove) {
        Timber.v("removeMarkers(toRemove = " + toRemove + ")");
        // Removes markers one native call at a time by id, in the iteration order of the
        // collection. A null collection throws NullPointerException here.
        Iterator<Marker> removal = toRemove.iterator();
        while (removal.hasNext()) {
            Marker m = removal.next();
            nativeMapView.removeMarker(m.getId());
        }

    }

    @Override
    public void removeOverlay(long overlayId) {
        Timber.v("removeOverlay(id = " + overlayId + ")");
        nativeMapView.removeShape(overlayId);
    }

    @Override
    public void removeOverlays() {
        Timber.v("removeOverlays()");
        nativeMapView.removeAllShapes();
    }

    @Override
    public void render() {
        nativeMapView.render();
    }

    @Override
    public void setAnimatedMarkerImage(long id, String iconName, float scale, byte[] spriteAtlasData, int zIndex) {
        nativeMapView.setAnimatedMarkerImage(id, iconName, scale, spriteAtlasData, zIndex);
    }

    @Override
    public void setCameraPosition(CameraPosition cameraPosition) {
        Timber.v("setCameraPosition(cameraPosition = " + cameraPosition + ")");
        // Every camera field is passed to flyTo, so the move always sets focus, zoom, bearing and
        // pitch together, with the position's own animation duration.
        nativeMapView.flyTo(cameraPosition.getFocusLatitude(), cameraPosition.getFocusLongitude(), cameraPosition.getZoom(), cameraPosition.getBearing(), cameraPosition.getPitch(), cameraPosition.getAnimationDuration());
    }

    @Override
    public void setCurrentBounds(LatLng southWest, LatLng northEast) {
        nativeMapView.setCurrentBounds(southWest, northEast);
    }

    @Override
    public void setCurrentBounds(List<LatLng> points) {
        nativeMapView.setCurrentBounds(points);
    }

    @Override
    public void setGeopoliticalView(String geoView) {
        Timber.v("setGeopoliticalView(geoView = " + geoView + ")");
        // The view is invalidated right after the new value is set, so the invalidation follows
        // the change.
        nativeMapView.setGeopoliticalView(geoView);
        nativeMapView.invalidateMap();
    }

    @Override
    public void setLanguage(String language) {
        Timber.v("setLanguage(language = " + language + ")");
        // As with the geopolitical view, invalidation follows the setter so it comes after the new
        // language is in place.
        nativeMapView.setLanguage(language);
        nativeMapView.invalidateMap();
    }

    @Override
    public void setMapLayersType(MapLayersType mapLayersType) {
        Timber.v("setMapLayersType(mapLayersType = " + mapLayersType + ")");
        layersController.setMapLayersType(mapLayersType);
    }

    @Override
    public void setMapTilesType(MapTilesType mapTilesType) {
        Timber.v("setMapTilesType(mapTilesType = " + mapTilesType + ")");
        layersController.setMapTilesType(mapTilesType);
    }

    @Override
    public void setMarkerClustering(boolean enabled) {
        nativeMapView.setMarkerClustering(enabled);
    }

    @Override
    public void setMarkerClustering(boolean enabled, int markerClusterRadius, int markerClusterMinimumPoints) {
        nativeMapView.setMarkerClustering(enabled, markerClusterRadius, markerClusterMinimumPoints);
    }

    @Override
    public void setMarkerImage(long markerId, String iconName, int iconWidth, int iconHeight, float scale, byte[] spriteAtlasData, int zIndex) {
        nativeMapView.setMarkerImage(markerId, iconName, iconWidth, iconHeight, scale, spriteAtlasData, zIndex);
    }

    @Override
    public void setNativeConfigHandle(long nativeConfigHandle) {
        nativeMapView.setNativeConfigHandle(nativeConfigHandle);
    }

    @Override
    public void setPadding(double top, double right, double bottom, double left) {
        nativeMapView.setPadding(top, right, bottom, left);
    }

    @Override
    public void setPerspectiveRatio(float value) {
        Timber.v("setPerspectiveRatio(v = " + value + ")");
        // Only exactly 1.0F selects a pitch of 60.0; any other value, for example 0.5F, sets pitch
        // 0.0. This matches getPerspectiveRatio, which reports 1.0 only for pitch 60.0.
        double pitch = value == 1.0F ? 60.0 : 0.0;
        nativeMapView.setPitch(pitch);
    }

    @Override
    public void setRouteCapType(long id, LineCapType capType) {
        nativeMapView.setRouteCapType((int)id, capType.getValue());
    }

    @Override
    public void setRouteDashArray(long id, List<DashDescriptor> dashValues) {
        // Each descriptor expands to its dash length and gap, and the results are flattened in
        // descriptor order. For example, (4, 2) and (1, 3) give [4, 2, 1, 3], and an empty list
        // gives an empty array. All sources here are synchronous, so blockingGet returns on the
        // calling thread without waiting.
        List<Float> listOfFloat = Observable
                .fromIterable(dashValues)
                .flatMap(NativeMapViewController::toDashValues)
                .toList()
                .blockingGet();
        nativeMapView.setRouteDashArray((int)id, Floats.toArray(listOfFloat));
    }

    @Override
    public void setRouteFillColor(long id, int color) {
        Timber.v("setRouteFillColor(id = " + id + ", color = " + color + ")");
        nativeMapView.setRouteFillColor((int)id, color);
    }

    @Override
    public void setRouteJoinType(long id, LineJoinType joinType) {
        nativeMapView.setRouteJoinType((int)id, joinType.getValue());
    }

    @Override
    public void setRouteOutlineColor(long id, int color) {
        Timber.v("setRouteOutlineColor(id = " + id + ", color = " + color + ")");
        nativeMapView.setRouteOutlineColor((int)id, color);
    }

    @Override
    public void setRouteStyle(long id, String style) {
        Timber.v("setRouteStyle(id = " + id + ", style = " + style + ")");
        nativeMapView.setRouteStyle((int)id, style);
    }

    @Override
    public void setRouteWidth(long id, double width) {
        Timber.v("setRouteWidth(id = " + id + ", width = " + width + ")");
        // The width is narrowed from double to float for the native call, in addition to the id
        // narrowing to int.
        nativeMapView.setRouteWidth((int)id, (float) width);
    }

    @Override
    public void setTrafficFlowDisabled() {
        Timber.v("setTrafficFlowDisabled()");
        // Both raster and vector flow are turned off, whichever of them was on.
        nativeMapView.turnOffTrafficFlowRaster();
        nativeMapView.turnOffTrafficFlowVector();
    }

    @Override
    public void setTrafficFlowEnabled(TrafficFlowTilesType trafficFlowTilesType, String style) {
        Timber.v("setTrafficFlowEnabled(type = " + trafficFlowTilesType + ", style = " + style + ")");
        // Only RASTER turns on raster flow; any other type turns on vector flow with the same
        // style string.
        switch (trafficFlowTilesType) {
            case RASTER:
                nativeMapView.turnOnTrafficFlowRaster(style);
                break;
            default:
                nativeMapView.turnOnTrafficFlowVector(style);
        }

    }

    @Override
    public void setTrafficIncidentsDisabled() {
        Timber.v("setTrafficIncidentsDisabled()");
        // Both raster and vector incidents are switched off, regardless of which tile kind is
        // currently showing them.
        nativeMapView.turnOffTrafficIncidentsRaster();
        nativeMapView.turnOffTrafficIncidentsVector();
    }

    @Override
    public void setTrafficIncidentsEnabled(TrafficIncidentsTilesType trafficIncidentsTilesType) {
        Timber.v("setTrafficIncidentsEnabled(type = " + trafficIncidentsTilesType + ")");
        // Only RASTER selects raster incidents; every other value of the type turns on vector
        // incidents.
        switch (trafficIncidentsTilesType) {
            case RASTER:
                nativeMapView.turnOnTrafficIncidentsRaster();
                break;
            default:
                nativeMapView.turnOnTrafficIncidentsVector();
        }

    }

    @Override
    public void startTracking(long markerId) {
        Timber.v("startTracking(trackableId = " + markerId + ")");
        nativeMapView.startTracking(markerId);
    }

    @Override
    public void stopTracking() {
        Timber.v("stopTracking()");
        nativeMapView.stopTracking();
    }

    @Override
    public void updateSurface(Surface surface) {
        Timber.v("updateSurface(surface = " + surface + ")");
        nativeMapView.updateSurface(surface);
    }

    @Override
    public void zoomIn() {
        Timber.v("zoomIn()");
        nativeMapView.zoomIn();
    }

    @Override
    public void zoomOut() {
        Timber.v("zoomOut()");
        nativeMapView.zoomOut();
    }

    @Override
    public void zoomToMarkers(List<Long> markerIds) {
        Timber.v("zoomToMarkers(markerIds = " + markerIds + ")");

        // Longs.toArray unboxes the ids into a long array in list order; a null list or a null id
        // throws NullPointerException before the native call.
        nativeMapView.zoomToMarkers(Longs.toArray(markerIds));
    }

    // Each descriptor contributes its dash length followed by its gap.
    private static ObservableSource<Float> toDashValues(DashDescriptor descriptor) {
        // Both values are cast to float because the native dash array is built from floats.
        return Observable.just((float) descriptor.getDashLength(), (float) descriptor.getDashGap());
    }
}
