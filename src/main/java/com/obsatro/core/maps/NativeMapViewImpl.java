/*
 * Connects a Java map-view API to native code through JNI. Nearly every method forwards its
 * arguments, with the stored nativeHandle in front, to a static native method. Inputs given as
 * screen pixels (taps, focal points, pan deltas, padding, query boxes) are divided by pixelRatio
 * before they cross. Geographic values, ids, colours and durations pass through unchanged. The
 * expected order is: the constructor calls nativeInit, then createMap stores the handle returned
 * by nativeCreateMap and starts analytics. Calls made before createMap carry the initial handle of
 * -1. Map events come back through the public notifyOn* methods, which fan out to the listeners
 * held in mapChangedListener.
 */
package com.obsatro.core.maps;

import android.content.res.AssetManager;
import android.graphics.PointF;
import android.view.Surface;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.callbacks.CallbackContainer;
import com.obsatro.online.sdk.common.callbacks.ListCallbackContainer;
import com.obsatro.online.sdk.common.geojson.FeatureCollection;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.common.util.StaticLibraryLoader;
import com.obsatro.online.sdk.map.StyleProperty;
import com.obsatro.online.sdk.map.TomtomMapCallback.OnMapChangedListener;
import com.obsatro.online.sdk.map.style.Style;
import com.obsatro.online.sdk.map.traffic.TrafficFlow;
import com.obsatro.online.sdk.map.traffic.TrafficIncident;
import com.obsatro.online.sdk.utils.exceptions.MalformedDataException;

import java.util.List;
import java.util.Map;

import lombok.Getter;

/**
 * Holds exactly one handle and one listener container per instance. isAutoDisposable reports
 * false, so an owner has to call dispose (or onDestroy) itself to release the native side.
 */
public class NativeMapViewImpl implements NativeMapView {

    static {
        // Runs once, when the class is first initialized. It asks StaticLibraryLoader to load the
        // "mapssdk-android" library, which has to be in place before any of the native methods
        // declared below can be bound and called.
        StaticLibraryLoader.loadLibraryOnlyForDalvik("mapssdk-android");
    }

    /**
     * Backed by a ListCallbackContainer. The notifyOn* methods iterate it with doOnEachCallback.
     * onPause empties it, and nothing in this class refills it.
     */
    private final CallbackContainer<OnMapChangedListener> mapChangedListener = new ListCallbackContainer<>();

    /**
     * Lombok generates public getters for this field and the two below. After a successful
     * createMap, all three values are passed to nativeInitializeAnalytics.
     */
    @Getter
    protected final String sdkVersion;
    @Getter
    protected final String applicationClientId;
    @Getter
    protected final String applicationClientVer;
    /**
     * Read only by tryCreateNativeMap, which passes it to nativeCreateMap.
     */
    protected final String applicationDataDir;
    /**
     * Starts at -1 and is replaced by the value nativeCreateMap returns, or by
     * setNativeConfigHandle. Every forwarding method reads it at call time, so a later replacement
     * affects all subsequent calls.
     */
    protected long nativeHandle = -1;

    /**
     * Divisor used to turn screen pixel inputs into the units sent to native code. It is also the
     * numerator of the image scale passed for markers. Because it is a float and the divisions are
     * floating point, a value of 0 produces infinities or NaN rather than an exception.
     */
    private final float pixelRatio;

    /**
     * Stays null until notifyOnDidFinishInitializingMap assigns a NativeStyle, so getStyle returns
     * null before that notification.
     */
    protected Style style;
    /**
     * Hit-test tolerance for lines, in screen pixels. It is divided by pixelRatio at each use;
     * with pixelRatio 2.0 the native side receives 50.
     */
    private static final double POLYLINE_CLICK_OFFSET = 100;

    /**
     * Only stores configuration. The map itself is not created until createMap is called with a
     * Surface.
     */
    public NativeMapViewImpl(float pixelRatio, String sdkVersion, String applicationClientId,
                             String applicationClientVer, String applicationDataDir) {
        // Runs before the final fields below are assigned, and nativeHandle still holds its
        // initializer value of -1 at this point. Any call back into this object from inside
        // nativeInit would therefore see pixelRatio as 0 and the strings as null.
        nativeInit(this, nativeHandle);
        this.pixelRatio = pixelRatio;
        this.sdkVersion = sdkVersion;
        this.applicationClientId = applicationClientId;
        this.applicationClientVer = applicationClientVer;
        this.applicationDataDir = applicationDataDir;
    }

    @Override
    public void addMapChangedListener(OnMapChangedListener listener) {
        mapChangedListener.addCallback(listener);
    }

    @Override
    public void removeMapChangedListener(OnMapChangedListener listener) {
        mapChangedListener.removeCallback(listener);
    }

    @NonNull
    @Override
    public CallbackContainer<OnMapChangedListener> getMapChangedListener() {
        // Returns the field itself, not a copy, so callbacks added or removed through the result
        // change what this view notifies.
        return mapChangedListener;
    }

    @Override
    public void onPause() {
        // Listeners are dropped before the native pause. A caller that resumes has to register its
        // listeners again, because onResume does not restore them.
        mapChangedListener.removeAllCallbacks();
        nativeOnPause(nativeHandle);
    }

    @Override
    public void onResume() {
        // Only resumes the native side; listeners removed in onPause stay removed.
        nativeOnResume(nativeHandle);
    }

    @Override
    public void render() {
        nativeRender(nativeHandle);
    }

    @Override
    public void createMap(Surface surface, AssetManager assetManager, String packageName, String basePath,
                          String fontPath, String styleFilePath, Map<StyleProperty, String> houseNumbers,
                          byte[] authorizationKey) {
        // The array has exactly one slot per map entry, so an empty map yields an empty array
        // rather than null. A null map fails here with a NullPointerException, before any native
        // call is made.
        StyleConfigValue[] styleConfigValues = new StyleConfigValue[houseNumbers.size()];
        int i = 0;
        if (!houseNumbers.isEmpty()) {
            // Entries land in the array in the map's own iteration order. The counter i ends equal
            // to houseNumbers.size(), so every slot is filled.
            for (Map.Entry<StyleProperty, String> styleProperty : houseNumbers.entrySet()) {
                styleConfigValues[i] = new StyleConfigValue(styleProperty.getKey(), styleProperty.getValue());
                i++;
            }
        }
        // Stores the new handle, or throws MalformedDataException, in which case the analytics
        // call below is skipped.
        tryCreateNativeMap(surface, assetManager, packageName, basePath, fontPath, styleFilePath, styleConfigValues,
                authorizationKey);
        // Must follow map creation, because it uses the handle that tryCreateNativeMap has just
        // stored.
        nativeInitializeAnalytics(nativeHandle, sdkVersion, applicationClientId, applicationClientVer);
    }

    @Override
    public void updateSurface(Surface surface) {
        nativeUpdateSurface(nativeHandle, surface);
    }

    @Override
    public void destroySurface() {
        nativeDestroySurface(nativeHandle);
    }

    @NonNull
    @Override
    public String getMapTilesType() {
        // The three getters map by position onto differently named natives: tiles type reads the
        // tile family, layers type reads the tile type, and style types reads the tile style.
        return nativeGetMapTileFamily(nativeHandle);
    }

    @NonNull
    @Override
    public String getMapLayersType() {
        return nativeGetMapTileType(nativeHandle);
    }

    @NonNull
    @Override
    public String getMapStyleTypes() {
        return nativeGetMapTileStyle(nativeHandle);
    }

    @Override
    public void turnOnRaster() {
        // Every raster and vector switch uses TileStyle.MAIN. The boolean is the labelsVisible
        // argument: false for raster BASIC, NONE and HYBRID, and true only for raster LABELS.
        nativeTurnOnRaster(nativeHandle, TileType.BASIC.toString(), TileStyle.MAIN.toString(), false);
    }

    @Override
    public void turnOffRaster() {
        nativeTurnOffRaster(nativeHandle);
    }

    @Override
    public void turnOnRasterNone() {
        nativeTurnOnRaster(nativeHandle, TileType.NONE.toString(), TileStyle.MAIN.toString(), false);
    }

    @Override
    public void turnOnRasterHybrid() {
        nativeTurnOnRaster(nativeHandle, TileType.HYBRID.toString(), TileStyle.MAIN.toString(), false);
    }

    @Override
    public void turnOnRasterLabels() {
        nativeTurnOnRaster(nativeHandle, TileType.LABELS.toString(), TileStyle.MAIN.toString(), true);
    }

    @Override
    public void turnOnVector() {
        // Vector BASIC, HYBRID and LABELS pass labelsVisible as true. Only vector NONE, below,
        // passes false.
        nativeTurnOnVector(nativeHandle, TileType.BASIC.toString(), TileStyle.MAIN.toString(), true);
    }

    @Override
    public void turnOnVectorHybrid() {
        nativeTurnOnVector(nativeHandle, TileType.HYBRID.toString(), TileStyle.MAIN.toString(), true);
    }

    @Override
    public void turnOnVectorLabels() {
        nativeTurnOnVector(nativeHandle, TileType.LABELS.toString(), TileStyle.MAIN.toString(), true);
    }

    @Override
    public void turnOnVectorNone() {
        nativeTurnOnVector(nativeHandle, TileType.NONE.toString(), TileStyle.MAIN.toString(), false);
    }

    @Override
    public void turnOffVector() {
        nativeTurnOffVector(nativeHandle);
    }

    @Override
    public void turnOnTrafficFlowRaster(String style) {
        // The style string goes to the native tileSetId parameter unchanged. Both the raster and
        // the vector flow switches do this.
        nativeTurnOnTrafficFlowRaster(nativeHandle, style);
    }

    @Override
    public void turnOffTrafficFlowRaster() {
        nativeTurnOffTrafficFlowRaster(nativeHandle);
    }

    @Override
    public void turnOnTrafficFlowVector(String style) {
        nativeTurnOnTrafficFlowVector(nativeHandle, style);
    }

    @Override
    public void turnOffTrafficFlowVector() {
        nativeTurnOffTrafficFlowVector(nativeHandle);
    }

    @Override
    public void turnOnTrafficIncidentsRaster() {
        nativeTurnOnTrafficIncidentsRaster(nativeHandle);
    }

    @Override
    public void turnOnTrafficIncidentsVector() {
        // Vector incidents are two native layers, flow and POI, and both are switched on here in
        // that order.
        nativeTurnOnTrafficIncidentsFlowVectorDefault(nativeHandle);
        nativeTurnOnTrafficIncidentsPoiVector(nativeHandle);
    }

    @Override
    public void turnOffTrafficIncidentsVector() {
        // Switches off both layers that turnOnTrafficIncidentsVector switched on.
        nativeTurnOffTrafficIncidentsFlowVector(nativeHandle);
        nativeTurnOffTrafficIncidentsPoiVector(nativeHandle);
    }

    @Override
    public void turnOffTrafficIncidentsRaster() {
        nativeTurnOffTrafficIncidentsRaster(nativeHandle);
    }

    @Override
    public boolean isTrafficFlowRasterEnabled() {
        return nativeIsTrafficFlowRasterEnabled(nativeHandle);
    }

    @Override
    public boolean isTrafficFlowVectorEnabled() {
        return nativeIsTrafficFlowVectorEnabled(nativeHandle);
    }

    @Override
    public boolean isTrafficIncidentsRasterEnabled() {
        return nativeIsTrafficIncidentsRasterEnabled(nativeHandle);
    }

    @Override
    public boolean isTrafficIncidentsVectorEnabled() {
        // Reports true when either of the two incident layers is on, so a state with only one
        // layer active still counts as enabled. The POI check is skipped when the flow check is
        // already true.
        return nativeIsTrafficIncidentsFlowVectorEnabled(nativeHandle) ||
                nativeIsTrafficIncidentsPoiVectorEnabled(nativeHandle);
    }

    @NonNull
    @Override
    public String getTrafficRasterFlowStyle() {
        return nativeGetTrafficRasterFlowStyle(nativeHandle);
    }

    @NonNull
    @Override
    public String getTrafficVectorFlowStyle() {
        return nativeGetTrafficVectorFlowStyle(nativeHandle);
    }

    @Override
    public void cancelTransitions() {
        nativeCancelTransitions(nativeHandle);
    }

    @Override
    public void setPitch(double pitch) {
        nativeSetPitch(nativeHandle, pitch);
    }

    @Override
    public void setPitch(double pitch, long duration) {
        // Both pitch setters pass the pitch unchanged. This overload adds the duration, also
        // unchanged.
        nativeSetPitch(nativeHandle, pitch, duration);
    }

    @Override
    public double getPitch() {
        return nativeGetPitch(nativeHandle);
    }

    @Override
    public void flyTo(double latitude, double longitude, double zoom, double pitch, double bearing, long duration) {
        // No pixelRatio conversion here: every argument is geographic, angular or a duration, and
        // all are passed as given.
        nativeFlyTo(nativeHandle, latitude, longitude, zoom, pitch, bearing, duration);
    }

    @Override
    public void setZoom(double zoomLevel) {
        nativeSetZoom(nativeHandle, zoomLevel);
    }

    @Override
    public void setZoom(double zoomLevel, double focalPointX, double focalPointY, long duration) {
        // Only the focal point is scaled. With pixelRatio 2.0, a focal point of (400, 600) reaches
        // native code as (200, 300), while the zoom level and duration are unchanged.
        nativeSetZoom(nativeHandle, zoomLevel, focalPointX / pixelRatio, focalPointY / pixelRatio, duration);
    }

    @Override
    public double getZoom() {
        return nativeGetZoom(nativeHandle);
    }

    @Override
    public double getZoomLevelForBounds(LatLng northEast, LatLng southWest) {
        return nativeGetZoomForBounds(nativeHandle, northEast, southWest);
    }

    @NonNull
    @Override
    public LatLng[] getCurrentBounds() {
        return nativeGetCurrentBounds(nativeHandle);
    }

    @Override
    public void setCurrentBounds(LatLng northEast, LatLng southWest) {
        nativeSetCurrentBounds(nativeHandle, northEast, southWest);
    }

    @Override
    public void setCurrentBounds(List<LatLng> coordinates) {
        // LatLng.toArray turns the list into a double array, which nativeSetCoordinatesToBounds
        // receives in place of corner points.
        final double[] coordinatesArray = LatLng.toArray(coordinates);
        nativeSetCoordinatesToBounds(nativeHandle, coordinatesArray);
    }

    @Override
    public void zoomOut() {
        nativeZoomOut(nativeHandle);
    }

    @Override
    public void zoomIn() {
        nativeZoomIn(nativeHandle);
    }

    @Override
    public void moveBy(double dx, double dy, long duration) {
        // Both deltas are divided. With pixelRatio 3.0, a drag of (90, -30) becomes (30, -10); the
        // duration is not scaled.
        nativeMoveBy(nativeHandle, dx / pixelRatio, dy / pixelRatio, duration);
    }

    @Override
    public void setBearing(double bearing, double focalPointX, double focalPointY, long duration) {
        // The bearing angle and duration pass through. Only the focal point is divided by
        // pixelRatio.
        nativeSetBearing(nativeHandle, bearing, focalPointX / pixelRatio, focalPointY / pixelRatio, duration);
    }

    @Override
    public double getBearing() {
        return nativeGetBearing(nativeHandle);
    }

    @NonNull
    @Override
    public LatLng getLatLng() {
        return nativeGetLatLng(nativeHandle);
    }

    @NonNull
    @Override
    public LatLng getLatLngFromPx(float x, float y) {
        // Float divided by float, so the native side receives float coordinates. With pixelRatio
        // 2.0, the pixel (100, 50) is sent as (50, 25).
        return nativeGetLatLngFromPx(nativeHandle, x / pixelRatio, y / pixelRatio);
    }

    @Override
    public void removeMarker(long shapeId) {
        nativeRemoveMarker(nativeHandle, shapeId);
    }

    @Override
    public void removeMarkers() {
        nativeRemoveMarkers(nativeHandle);
    }

    @Override
    public long addMarker(double latitude, double longitude, String imageId, int width, int height, float pixelRatio,
                          byte[] imageData, int anchor, boolean isClustered, boolean flat) {
        // The image scale sent to native code is this view's pixelRatio divided by the image's own
        // pixelRatio. With a view ratio of 3.0 and an image made for 1.5, native code receives
        // 2.0; an image made for 3.0 gives 1.0. Width and height are not scaled.
        return nativeAddMarker(nativeHandle, latitude, longitude, imageId, width, height,
                this.pixelRatio / pixelRatio, imageData, anchor, isClustered, flat);
    }

    @Override
    public long addAnimatedMarker(double latitude, double longitude, String imageId, float pixelRatio,
                                  byte[] imageData, int anchor, boolean isClustered, boolean flat) {
        // Uses the same image-scale ratio as addMarker, without width and height.
        return nativeAddAnimatedMarker(nativeHandle, latitude, longitude, imageId, this.pixelRatio / pixelRatio,
                imageData, anchor, isClustered, flat);
    }

    @Override
    public void setMarkerImage(long markerId, String imageId, int width, int height, float pixelRatio, byte[] imageData,
                               int anchor) {
        // The replacement image is scaled with the same view-to-image ratio as addMarker, so a
        // marker keeps consistent sizing when its image changes.
        nativeSetMarkerImage(nativeHandle, markerId, imageId, width, height, this.pixelRatio / pixelRatio, imageData,
                anchor);
    }

    @Override
    public void setAnimatedMarkerImage(long markerId, String imageId, float pixelRatio, byte[] imageData, int anchor) {
        // Same ratio as addAnimatedMarker.
        nativeSetAnimatedMarkerImage(nativeHandle, markerId, imageId, this.pixelRatio / pixelRatio, imageData,
                anchor);
    }

    @Override
    public void moveMarker(long markerId, double latitude, double longitude) {
        nativeMoveMarker(nativeHandle, markerId, latitude, longitude);
    }

    @Override
    public long addPolyline(double[] coordinates, float width, float blur, int color) {
        // Coordinates, width and blur go through unchanged. The returned id is the value
        // removeShape and the screen-point lookups work with.
        return nativeAddPolyline(nativeHandle, coordinates, width, blur, color);
    }

    @Override
    public long addPolygon(double[] coordinates, float blur, int fillColor, int strokeColor) {
        return nativeAddPolygon(nativeHandle, coordinates, blur, fillColor, strokeColor);
    }

    @Override
    public long addCircle(double latitude, double longitude, double radius, float blur, float opacity, boolean translucent,
                          int fillColor, int strokeColor) {
        // The radius and all style values pass through unchanged. Only screen-pixel inputs are
        // divided elsewhere, and this call has none.
        return nativeAddCircle(nativeHandle, latitude, longitude, radius, blur, opacity, translucent, fillColor, strokeColor);
    }

    @NonNull
    @Override
    public PointF pixelForLatLng(double latitude, double longitude) {
        // No pixelRatio conversion is applied here, neither to the latitude and longitude nor to
        // the PointF that is returned.
        return nativePixelForLatLng(nativeHandle, latitude, longitude);
    }

    @Override
    public void removeShape(long shapeId) {
        nativeRemoveShape(nativeHandle, shapeId);
    }

    @Override
    public void removeAllShapes() {
        nativeRemoveAllShapes(nativeHandle);
    }

    @NonNull
    @Override
    public List<MarkerCluster> getMarkerClustersByScreenPoint(double x, double y) {
        // The tap point is divided by pixelRatio, as for the other screen-point lookups. The
        // cluster list comes back as native code builds it.
        return nativeGetMarkerClustersByScreenPoint(nativeHandle, x / pixelRatio, y / pixelRatio);
    }

    @NonNull
    @Override
    public List<Long> getMarkersByScreenPoint(double x, double y) {
        return nativeGetMarkersByScreenPoint(nativeHandle, x / pixelRatio, y / pixelRatio);
    }

    @Override
    public void zoomToMarkers(long[] shapeIds) {
        // Ids are forwarded as given, in the order supplied.
        nativeZoomToMarkers(nativeHandle, shapeIds);
    }

    @Override
    public void addIcon(String id, int width, int height, float pixelRatio, byte[] nativeBuffer) {
        // The caller's pixelRatio is passed as is, unlike the marker methods, which send this
        // view's ratio divided by the image's ratio.
        nativeAddIconToStyle(nativeHandle, id, width, height, pixelRatio, nativeBuffer);
    }

    @Override
    public void setLanguage(String language) {
        nativeSetLanguage(nativeHandle, language);
    }

    @Override
    public void setGeopoliticalView(String view) {
        nativeSetGeopoliticalView(nativeHandle, view);
    }

    @Override
    public void invalidateMap() {
        nativeInvalidateMap(nativeHandle);
    }

    @Override
    public void setGestureInProgress(boolean inProgress) {
        nativeSetGestureInProgress(nativeHandle, inProgress);
    }

    @Override
    public int addRoute(double[] polyline, String routeStyleTag, String instructionsStyleTag) {
        // The returned int tag is the key that all the route setters, removeRoute,
        // bringRouteToFront and displayRouteOverview accept.
        return nativeAddRoute(nativeHandle, polyline, routeStyleTag, instructionsStyleTag);
    }

    @Override
    public void removeRoute(int routeTag) {
        nativeRemoveRoute(nativeHandle, routeTag);
    }

    @Override
    public void setRouteStyle(int routeTag, String styleTag) {
        nativeSetRouteStyle(nativeHandle, routeTag, styleTag);
    }

    @Override
    public void setRouteOutlineColor(int routeTag, int outlineColor) {
        nativeSetRouteOutlineColor(nativeHandle, routeTag, outlineColor);
    }

    @Override
    public void setRouteFillColor(int routeTag, int fillColor) {
        nativeSetRouteFillColor(nativeHandle, routeTag, fillColor);
    }

    @Override
    public void setRouteWidth(int routeTag, float width) {
        nativeSetRouteWidth(nativeHandle, routeTag, width);
    }

    @Override
    public void setRouteCapType(int routeTag, String capType) {
        nativeSetRouteCap(nativeHandle, routeTag, capType);
    }

    @Override
    public void setRouteJoinType(int routeTag, String joinType) {
        nativeSetRouteJoin(nativeHandle, routeTag, joinType);
    }

    @Override
    public void setRouteDashArray(int routeTag, float[] dashArray) {
        // The dash pattern array is handed to native code as given, with no scaling.
        nativeSetRouteDashArray(nativeHandle, routeTag, dashArray);
    }

    @Override
    public void bringRouteToFront(int routeTag) {
        nativeBringRouteToFront(nativeHandle, routeTag);
    }

    @Override
    public void removeAllRoutes() {
        nativeRemoveAllRoutes(nativeHandle);
    }

    @Override
    public void displayRouteOverview(int routeTag) {
        nativeDisplayRouteOverview(nativeHandle, routeTag);
    }

    @Override
    public void displayAllRoutesOverview() {
        nativeDisplayAllRoutesOverview(nativeHandle);
    }

    @Override
    public void setPadding(double top, double left, double bottom, double right) {
        // All four sides are divided. With pixelRatio 2.0, padding of (40, 20, 40, 20) is sent as
        // (20, 10, 20, 10).
        nativeSetPadding(nativeHandle, top / pixelRatio, left / pixelRatio, bottom / pixelRatio, right / pixelRatio);
    }

    @NonNull
    @Override
    public List<Long> getRoutesByScreenPoint(double x, double y) {
        // Uses the same tolerance as polylines. With pixelRatio 2.5, a tap at (250, 500) is sent
        // as (100, 200), with an offset of 40.
        return nativeGetRoutesByScreenPoint(nativeHandle, x / pixelRatio, y / pixelRatio,
                POLYLINE_CLICK_OFFSET / pixelRatio);
    }

    @NonNull
    @Override
    public List<Long> getCirclesByScreenPoint(double x, double y) {
        return nativeGetCirclesByScreenPoint(nativeHandle, x / pixelRatio, y / pixelRatio);
    }

    @NonNull
    @Override
    public List<Long> getPolylinesByScreenPoint(double x, double y) {
        // The tap point and the POLYLINE_CLICK_OFFSET tolerance are divided by the same ratio, so
        // the tolerance stays 100 screen pixels at any density.
        return nativeGetPolylinesByScreenPoint(nativeHandle, x / pixelRatio, y / pixelRatio,
                POLYLINE_CLICK_OFFSET / pixelRatio);
    }

    @NonNull
    @Override
    public List<Long> getPolygonsByScreenPoint(double x, double y) {
        // Unlike routes and polylines, the polygon and circle lookups pass no tolerance.
        return nativeGetPolygonsByScreenPoint(nativeHandle, x / pixelRatio, y / pixelRatio);
    }

    @NonNull
    @Override
    public FeatureCollection getRawRenderedFeaturesByScreenPoint(double x, double y, int radius, List<String> layers) {
        // The layer list is attached to a fresh options object on each call. The radius is passed
        // unscaled, while x and y are divided by pixelRatio.
        final RenderedQueryOptions renderedQueryOptions = new RenderedQueryOptions();
        renderedQueryOptions.layers = layers;
        return nativeGetRawRenderedFeaturesByScreenPoint(nativeHandle, x / pixelRatio, y / pixelRatio, radius, renderedQueryOptions);
    }

    @NonNull
    @Override
    public FeatureCollection getRawRenderedFeaturesInScreenBox(double leftX, double topY, double rightX, double bottomY,
                                                               List<String> layers) {
        final RenderedQueryOptions renderedQueryOptions = new RenderedQueryOptions();
        renderedQueryOptions.layers = layers;
        // All four box edges are divided by pixelRatio. With pixelRatio 2.0, the box (0, 0, 200,
        // 100) is sent as (0, 0, 100, 50).
        return nativeGetRawRenderedFeaturesInScreenBox(nativeHandle, leftX / pixelRatio, topY / pixelRatio, rightX / pixelRatio,
                bottomY / pixelRatio, renderedQueryOptions);
    }

    @Override
    public void loadStyle(String url) {
        // loadStyle hands native code a URL string, while loadStyleJson below hands it the style
        // document text itself.
        nativeLoadStyle(nativeHandle, url);
    }

    @Override
    public void loadStyleJson(String stringJson) {
        nativeLoadStyleJSON(nativeHandle, stringJson);
    }

    @Override
    public void setMarkerClustering(boolean isClustering) {
        nativeSetMarkerClustering(nativeHandle, isClustering);
    }

    @Override
    public void setMarkerClustering(boolean isClustering, int radius, int maxZoom) {
        // This overload calls a separate native function that also takes the radius and maxZoom,
        // which are passed unscaled.
        nativeSetMarkerClusteringParameters(nativeHandle, isClustering, radius, maxZoom);
    }

    @Override
    public void setMinZoom(double rendererMinZoom) {
        // Zoom limits pass through unchanged. getRendererMinZoom and getRendererMaxZoom read the
        // values back from native code.
        nativeSetMinZoom(nativeHandle, rendererMinZoom);
    }

    @Override
    public void setMaxZoom(double rendererMaxZoom) {
        nativeSetMaxZoom(nativeHandle, rendererMaxZoom);
    }

    @Override
    public double getRendererMinZoom() {
        return nativeGetRendererMinZoom(nativeHandle);
    }

    @Override
    public double getRendererMaxZoom() {
        return nativeGetRendererMaxZoom(nativeHandle);
    }

    @Override
    public void setMaxBounds(LatLng northEast, LatLng southWest) {
        // Corner order matches setCurrentBounds: north-east first, then south-west.
        nativeSetMaxBounds(nativeHandle, northEast, southWest);
    }

    @Override
    public void enableMapBearingSmoothing(long delay) {
        // The delay is forwarded as given. disableMapBearingSmoothing takes no arguments.
        nativeEnableMapBearingSmoothing(nativeHandle, delay);
    }

    @Override
    public void disableMapBearingSmoothing() {
        nativeDisableMapBearingSmoothing(nativeHandle);
    }

    @Override
    public void startTracking(long delay) {
        // isTracking asks native code for the current state rather than keeping a Java-side flag.
        nativeStartTracking(nativeHandle, delay);
    }

    @Override
    public void stopTracking() {
        nativeStopTracking(nativeHandle);
    }

    @Override
    public boolean isTracking() {
        return nativeIsTracking(nativeHandle);
    }

    @Override
    public boolean hasRenderedFeatures(double x, double y) {
        // The point is divided by pixelRatio, like the other screen-point queries.
        return nativeHasRenderedFeatures(nativeHandle, x / pixelRatio, y / pixelRatio);
    }

    @Override
    public void onDestroy() {
        // Makes the same native call as dispose.
        nativeOnDestroy(nativeHandle);
    }

    /**
     * Each notifyOn* method calls the matching OnMapChangedListener method on every callback
     * currently in mapChangedListener. After onPause has cleared the container, these calls reach
     * no one.
     */
    public void notifyOnCameraWillChange() {
        mapChangedListener.doOnEachCallback(OnMapChangedListener::onCameraWillChange);
    }

    public void notifyOnCameraIsChanging() {
        mapChangedListener.doOnEachCallback(OnMapChangedListener::onCameraIsChanging);
    }

    public void notifyOnCameraDidChange() {
        mapChangedListener.doOnEachCallback(OnMapChangedListener::onCameraDidChange);
    }

    public void notifyOnWillStartLoadingMap() {
        mapChangedListener.doOnEachCallback(OnMapChangedListener::onWillStartLoadingMap);
    }

    public void notifyOnDidFinishLoadingMap() {
        mapChangedListener.doOnEachCallback(OnMapChangedListener::onDidFinishLoadingMap);
    }

    public void notifyOnDidFailLoadingMap() {
        mapChangedListener.doOnEachCallback(OnMapChangedListener::onDidFailLoadingMap);
    }

    public void notifyOnWillStartRenderingFrame() {
        mapChangedListener.doOnEachCallback(OnMapChangedListener::onWillStartRenderingFrame);
    }

    public void notifyOnDidFinishRenderingFrame() {
        mapChangedListener.doOnEachCallback(OnMapChangedListener::onDidFinishRenderingFrame);
    }

    public void notifyOnWillStartRenderingMap() {
        mapChangedListener.doOnEachCallback(OnMapChangedListener::onWillStartRenderingMap);
    }

    public void notifyOnDidFinishRenderingMap() {
        mapChangedListener.doOnEachCallback(OnMapChangedListener::onDidFinishRenderingMap);
    }

    public void notifyOnDidFinishLoadingStyle() {
        mapChangedListener.doOnEachCallback(OnMapChangedListener::onDidFinishLoadingStyle);
    }

    public void notifyOnSourceChanged() {
        mapChangedListener.doOnEachCallback(OnMapChangedListener::onSourceChanged);
    }

    public void notifyOnDidFinishInitializingMap() {
        // The style is created before listeners run, so getStyle already returns it inside
        // onDidFinishInitializingMap. Each call of this method replaces the previous NativeStyle.
        style = new NativeStyle(this);
        mapChangedListener.doOnEachCallback(OnMapChangedListener::onDidFinishInitializingMap);
    }

    @Keep
    private void onTrafficIncidentsTilesRefreshed() {
    }

    @Override
    public long getNativeHandle() {
        // Returns a handle derived by nativeGetMapHandle, not the stored field;
        // getNativeConfigHandle returns the field itself.
        return nativeGetMapHandle(nativeHandle);
    }

    @NonNull
    @Override
    public List<TrafficFlow> getTrafficFlow(double x, double y, int radius) {
        return nativeGetTrafficFlow(nativeHandle, x / pixelRatio, y / pixelRatio, radius);
    }

    @NonNull
    @Override
    public List<TrafficIncident> getTrafficIncidents(double x, double y, int radius) {
        return nativeGetTrafficIncidents(nativeHandle, x / pixelRatio, y / pixelRatio, radius);
    }

    @NonNull
    @Override
    public List<TrafficIncident> getTrafficIncidents(long iconId) {
        return nativeGetTrafficIncidentsById(nativeHandle, iconId);
    }

    @Override
    public long getNativeConfigHandle() {
        // Returns the raw stored handle, which is -1 until createMap or setNativeConfigHandle
        // changes it.
        return nativeHandle;
    }

    @Override
    public void setNativeConfigHandle(long nativeHandle) {
        // Overwrites the handle used by every later call. It also changes the value that
        // tryCreateNativeMap passes into nativeCreateMap.
        this.nativeHandle = nativeHandle;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    /**
     * Most of these natives take the handle as their first argument. nativeInit and
     * nativeCreateMap instead take this view object first and the handle second.
     */
    public static native void nativeCancelTransitions(long nativeHandle);
    public static native void nativeSetGestureInProgress(long nativeHandle, boolean inProgress);

    public static native long nativeAddAnimatedMarker(long nativeHandle, double latitude, double longitude, String id,
                                                      float pixelRatio, byte[] imageData, int anchor, boolean isClustered, boolean flat);
    public static native long nativeAddCircle(long nativeHandle, double latitude, double longitude, double radius, float blur, float opacity,
                                              boolean translucent, int fillColor, int strokeColor);
    public static native void nativeAddIconToStyle(long nativeHandle, String id, int width, int height, float pixelRatio, byte[] imageData);
    public static native long nativeAddMarker(long nativeHandle, double latitude, double longitude, String id, int width,
                                              int height, float pixelRatio, byte[] imageData, int anchor, boolean isClustered, boolean flat);
    public static native long nativeAddPolygon(long nativeHandle, double[] coordinates, float blur, int fillColor, int strokeColor);
    public static native long nativeAddPolyline(long nativeHandle, double[] coordinates, float width, float blur, int color);
    public static native int nativeAddRoute(long nativeHandle, double[] polyline, String routeStyleTag, String instructionsStyleTag);

    public static native void nativeBringRouteToFront(long nativeHandle, int routeTag);

    /**
     * Receives this view, the current handle, pixelRatio, the style values built in createMap and
     * applicationDataDir. It returns the handle that tryCreateNativeMap stores.
     */
    public static native long nativeCreateMap(NativeMapViewImpl nativeMapView, long nativeHandle, Surface surface,
                                              AssetManager assetManager, float pixelRatio, String packageName, String basePath, String fontPath,
                                              String styleFilePath, StyleConfigValue[] houseNumbers, String applicationDataDir, byte[] authorizationKey);

    public static native void nativeDestroySurface(long nativeHandle);
    public static native void nativeDisableMapBearingSmoothing(long nativeHandle);
    public static native void nativeDisplayAllRoutesOverview(long nativeHandle);
    public static native void nativeDisplayRouteOverview(long nativeHandle, int routeTag);
    public static native void nativeEnableMapBearingSmoothing(long nativeHandle, long delay);
    public static native void nativeFlyTo(long nativeHandle, double latitude, double longitude, double zoom, double pitch, double bearing, long duration);
    public static native double nativeGetBearing(long nativeHandle);
    @NonNull
    public static native List<Long> nativeGetCirclesByScreenPoint(long nativeHandle, double x, double y);
    @NonNull
    public static native LatLng[] nativeGetCurrentBounds(long nativeHandle);
    @NonNull
    public static native LatLng nativeGetLatLng(long nativeHandle);
    @NonNull
    public static native LatLng nativeGetLatLngFromPx(long nativeHandle, float x, float y);
    public static native long nativeGetMapHandle(long nativeHandle);
    @NonNull
    public static native String nativeGetMapTileFamily(long nativeHandle);
    @NonNull
    public static native String nativeGetMapTileStyle(long nativeHandle);
    @NonNull
    public static native String nativeGetMapTileType(long nativeHandle);
    @NonNull
    public static native List<MarkerCluster> nativeGetMarkerClustersByScreenPoint(long nativeHandle, double x, double y);
    @NonNull
    public static native List<Long> nativeGetMarkersByScreenPoint(long nativeHandle, double x, double y);
    public static native double nativeGetPitch(long nativeHandle);
    @NonNull
    public static native List<Long> nativeGetPolygonsByScreenPoint(long nativeHandle, double x, double y);
    @NonNull
    public static native List<Long> nativeGetPolylinesByScreenPoint(long nativeHandle, double x, double y, double offset);
    @NonNull
    public static native FeatureCollection nativeGetRawRenderedFeaturesByScreenPoint(long nativeHandle, double x, double y, int radius,
                                                                                     RenderedQueryOptions renderedQueryOptions);
    @NonNull
    public static native FeatureCollection nativeGetRawRenderedFeaturesInScreenBox(long nativeHandle, double leftX, double topY,
                                                                                   double rightX, double bottomY,
                                                                                   RenderedQueryOptions renderedQueryOptions);
    public static native double nativeGetRendererMaxZoom(long nativeHandle);
    public static native double nativeGetRendererMinZoom(long nativeHandle);
    /**
     * The routes lookup sends its tolerance through this offsetY parameter, using the same value
     * that nativeGetPolylinesByScreenPoint receives as offset.
     */
    @NonNull
    public static native List<Long> nativeGetRoutesByScreenPoint(long nativeHandle, double x, double y, double offsetY);
    @NonNull
    public static native List<String> nativeGetSourceLayers(long nativeHandle);
    @NonNull
    public static native List<TrafficFlow> nativeGetTrafficFlow(long nativeHandle, double x, double y, int radius);
    @NonNull
    public static native List<TrafficIncident> nativeGetTrafficIncidents(long nativeHandle, double x, double y, int radius);

    @NonNull
    public static native List<TrafficIncident> nativeGetTrafficIncidentsById(long nativeHandle, long iconId);
    @NonNull
    public static native String nativeGetTrafficRasterFlowStyle(long nativeHandle);
    @NonNull
    public static native String nativeGetTrafficVectorFlowStyle(long nativeHandle);
    public static native double nativeGetZoom(long nativeHandle);
    public static native double nativeGetZoomForBounds(long nativeHandle, LatLng northEast, LatLng southWest);
    public static native boolean nativeHasRenderedFeatures(long nativeHandle, double x, double y);
    /**
     * Called from the constructor with this object and the handle's initial value of -1.
     */
    public static native void nativeInit(NativeMapViewImpl nativeMapView, long nativeHandle);
    public static native void nativeInitializeAnalytics(long nativeHandle, String sdkVersion, String applicationClientId,
                                                        String applicationClientVer);
    public static native void nativeInvalidateMap(long nativeHandle);
    public static native boolean nativeIsTracking(long nativeHandle);
    public static native boolean nativeIsTrafficFlowRasterEnabled(long nativeHandle);
    public static native boolean nativeIsTrafficFlowVectorEnabled(long nativeHandle);
    public static native boolean nativeIsTrafficIncidentsFlowVectorEnabled(long nativeHandle);
    public static native boolean nativeIsTrafficIncidentsPoiVectorEnabled(long nativeHandle);

    public static native boolean nativeIsTrafficIncidentsRasterEnabled(long nativeHandle);
    public static native void nativeLoadStyle(long nativeHandle, String url);
    public static native void nativeLoadStyleJSON(long nativeHandle, String stringJson);
    public static native void nativeMoveBy(long nativeHandle, double dx, double dy, long duration);
    public static native void nativeMoveMarker(long nativeHandle, long shapeId, double latitude, double longitude);
    public static native void nativeOnDestroy(long nativeHandle);
    public static native void nativeOnPause(long nativeHandle);
    public static native void nativeOnResume(long nativeHandle);
    @NonNull
    public static native PointF nativePixelForLatLng(long nativeHandle, double latitude, double longitude);
    public static native void nativeRemoveAllRoutes(long nativeHandle);
    public static native void nativeRemoveAllShapes(long nativeHandle);
    public static native void nativeRemoveMarker(long nativeHandle, long shapeId);
    public static native void nativeRemoveMarkers(long nativeHandle);
    public static native void nativeRemoveRoute(long nativeHandle, int routeTag);
    public static native void nativeRemoveShape(long nativeHandle, long shapeId);
    public static native void nativeRender(long nativeHandle);
    public static native void nativeSetAnimatedMarkerImage(long nativeHandle, long symbolId, String id, float pixelRatio, byte[] imageData,
                                                           int anchor);
    public static native void nativeSetBearing(long nativeHandle, double bearing, double focalPointX, double focalPointY,
                                               long duration);
    public static native void nativeSetCoordinatesToBounds(long nativeHandle, double[] coordinates);
    public static native void nativeSetCurrentBounds(long nativeHandle, LatLng northEast, LatLng southWest);
    public static native void nativeSetGeopoliticalView(long nativeHandle, String view);
    public static native void nativeSetLanguage(long nativeHandle, String language);
    public static native void nativeSetMarkerImage(long nativeHandle, long shapeId, String id, int width, int height,
                                                   float pixelRatio, byte[] imageData, int anchor);
    public static native void nativeSetMaxBounds(long nativeHandle, LatLng northEast, LatLng southWest);
    public static native void nativeSetMaxZoom(long nativeHandle, double rendererMaxZoom);
    public static native void nativeSetMinZoom(long nativeHandle, double rendererMinZoom);
    public static native void nativeSetMarkerClustering(long nativeHandle, boolean isClustering);
    public static native void nativeSetMarkerClusteringParameters(long nativeHandle, boolean isClustering, int radius, int maxZoom);
    public static native void nativeSetPadding(long nativeHandle, double top, double left, double bottom, double right);
    public static native void nativeSetPitch(long nativeHandle, double pitch);
    public static native void nativeSetPitch(long nativeHandle, double pitch, long duration);
    public static native void nativeSetRouteCap(long nativeHandle, int routeTag, String capType);
    public static native void nativeSetRouteDashArray(long nativeHandle, int routeTag, float[] dashArray);
    public static native void nativeSetRouteFillColor(long nativeHandle, int routeTag, int fillColor);
    public static native void nativeSetRouteStyle(long nativeHandle, int routeTag, String styleTag);
    public static native void nativeSetRouteJoin(long nativeHandle, int routeTag, String joinType);
    public static native void nativeSetRouteOutlineColor(long nativeHandle, int routeTag, int outlineColor);
    public static native void nativeSetRouteWidth(long nativeHandle, int routeTag, float width);
    public static native void nativeSetVisibilityOfSourceLayer(long nativeHandle, String id, boolean visible);
    public static native void nativeSetVisibilityOfSourceLayers(long nativeHandle, String substring, boolean visibility);
    public static native void nativeSetZoom(long nativeHandle, double zoomLevel);
    public static native void nativeSetZoom(long nativeHandle, double zoomLevel, double focalPointX, double focalPointY, long duration);
    public static native void nativeStartTracking(long nativeHandle, long delay);
    public static native void nativeStopTracking(long nativeHandle);
    public static native void nativeTurnOffRaster(long nativeHandle);
    public static native void nativeTurnOffTrafficFlowRaster(long nativeHandle);

    public static native void nativeTurnOffTrafficFlowVector(long nativeHandle);
    public static native void nativeTurnOffTrafficIncidentsFlowVector(long nativeHandle);
    public static native void nativeTurnOffTrafficIncidentsPoiVector(long nativeHandle);
    public static native void nativeTurnOffTrafficIncidentsRaster(long nativeHandle);

    public static native void nativeTurnOffVector(long nativeHandle);
    public static native void nativeTurnOnRaster(long nativeHandle, String tileType, String tileStyle, boolean labelsVisible);
    public static native void nativeTurnOnTrafficFlowRaster(long nativeHandle, String tileSetId);

    public static native void nativeTurnOnTrafficFlowVector(long nativeHandle, String tileSetId);
    public static native void nativeTurnOnTrafficIncidentsFlowVectorDefault(long nativeHandle);
    public static native void nativeTurnOnTrafficIncidentsPoiVector(long nativeHandle);
    public static native void nativeTurnOnTrafficIncidentsRaster(long nativeHandle);

    public static native void nativeTurnOnVector(long nativeHandle, String tileType, String tileStyle, boolean labelsVisible);
    public static native void nativeUpdateSurface(long nativeHandle, Surface surface);
    public static native void nativeZoomIn(long nativeHandle);
    public static native void nativeZoomOut(long nativeHandle);
    public static native void nativeZoomToMarkers(long nativeHandle, long[] shapeIds);



    @Override
    public void dispose() {
        // Identical to onDestroy. The handle field keeps its value afterwards.
        nativeOnDestroy(nativeHandle);
    }

    @Override
    public boolean isAutoDisposable() {
        // Always false, so the owner must call dispose explicitly to release the native side.
        return false;
    }

    /**
     * Wraps nativeCreateMap so that an IllegalArgumentException from it is reported as
     * MalformedDataException. Any other exception propagates unchanged, and then nativeHandle
     * keeps its previous value.
     */
    private void tryCreateNativeMap(Surface surface, AssetManager assetManager, String packageName, String basePath,
                                    String fontPath, String styleFilePath, StyleConfigValue[] houseNumbers,
                                    byte[] authorizationKey) {
        try {
            // The current handle is passed in and its field is overwritten with the returned value
            // only when the call returns normally.
            nativeHandle = nativeCreateMap(this, nativeHandle, surface, assetManager, pixelRatio, packageName, basePath,
                                           fontPath, styleFilePath, houseNumbers, applicationDataDir, authorizationKey);
        } catch (IllegalArgumentException e) {
            // Only the message is carried over into the new exception; the original exception is
            // not attached as the cause.
            throw new MalformedDataException(e.getMessage());
        }
    }
}
