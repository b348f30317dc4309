// Stand-in for the map renderer of the native library mapssdk-android, which can't be had (Robolectric shadow).
package standin.map;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Surface;

import com.obsatro.core.maps.MarkerCluster;
import com.obsatro.core.maps.NativeMapViewImpl;
import com.obsatro.core.maps.StyleConfigValue;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.map.traffic.TrafficFlow;
import com.obsatro.online.sdk.map.traffic.TrafficIncident;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native side of NativeMapViewImpl: creates the map, keeps its camera, tiles and
 * markers (MapStandIn) and answers the conversions between screen points and coordinates. It draws
 * nothing. Once a map is created it reports, from the main looper, that the map finished
 * initializing. Shapes, routes and traffic are not kept: their lookups find nothing.
 */
@Implements(NativeMapViewImpl.class)
public class ShadowNativeMapViewImpl {

    @Implementation
    protected static long nativeCreateMap(NativeMapViewImpl nativeMapView, long nativeHandle, Surface surface,
                                          AssetManager assetManager, float pixelRatio, String packageName,
                                          String basePath, String fontPath, String styleFilePath,
                                          StyleConfigValue[] houseNumbers, String applicationDataDir,
                                          byte[] authorizationKey) {
        // Only the pixel ratio is kept; the surface, assets, style, fonts, house numbers, data
        // folder and key are ignored, so no style is loaded and no key is checked.
        long handle = MapStandIn.createMap(pixelRatio);
        // The ready callback is posted rather than called, so it arrives only once the main looper
        // runs, after the handle has been returned.
        new Handler(Looper.getMainLooper()).post(nativeMapView::notifyOnDidFinishInitializingMap);
        return handle;
    }

    @Implementation
    protected static void nativeOnDestroy(long nativeHandle) {
        MapStandIn.destroy(nativeHandle);
    }

    @Implementation
    protected static long nativeGetMapHandle(long nativeHandle) {
        return nativeHandle;
    }

    @Implementation
    protected static void nativeFlyTo(long nativeHandle, double latitude, double longitude, double zoom, double pitch,
                                      double bearing, long duration) {
        // Duration is ignored, so the camera jumps to its target at once and no intermediate
        // position is ever seen.
        MapStandIn.NativeMap map = MapStandIn.map(nativeHandle);
        map.latitude = latitude;
        map.longitude = longitude;
        map.setZoom(zoom);
        // Pitch is stored and returned but takes no part in the screen conversions, which treat
        // the map as flat and seen from straight above.
        map.pitch = pitch;
        map.bearing = bearing;
    }

    @Implementation
    protected static void nativeSetZoom(long nativeHandle, double zoomLevel) {
        MapStandIn.map(nativeHandle).setZoom(zoomLevel);
    }

    @Implementation
    protected static void nativeSetZoom(long nativeHandle, double zoomLevel, double focalPointX, double focalPointY,
                                        long duration) {
        // Reading the focal coordinate before zooming and putting it back under the same point
        // afterwards keeps it fixed on screen; duration is ignored here too.
        MapStandIn.NativeMap map = MapStandIn.map(nativeHandle);
        LatLng focus = map.latLngAt(focalPointX, focalPointY);
        map.setZoom(zoomLevel);
        map.showAt(focus, focalPointX, focalPointY);
    }

    @Implementation
    protected static double nativeGetZoom(long nativeHandle) {
        return MapStandIn.map(nativeHandle).zoom;
    }

    @Implementation
    protected static void nativeZoomIn(long nativeHandle) {
        MapStandIn.NativeMap map = MapStandIn.map(nativeHandle);
        map.setZoom(map.zoom + 1);
    }

    @Implementation
    protected static void nativeZoomOut(long nativeHandle) {
        MapStandIn.NativeMap map = MapStandIn.map(nativeHandle);
        map.setZoom(map.zoom - 1);
    }

    @Implementation
    protected static void nativeMoveBy(long nativeHandle, double dx, double dy, long duration) {
        MapStandIn.NativeMap map = MapStandIn.map(nativeHandle);
        PointF centre = map.screenCentre();
        map.showAt(map.latLngAt(centre.x - dx, centre.y - dy), centre.x, centre.y);
    }

    @Implementation
    protected static void nativeSetBearing(long nativeHandle, double bearing, double focalPointX, double focalPointY,
                                           long duration) {
        MapStandIn.NativeMap map = MapStandIn.map(nativeHandle);
        LatLng focus = map.latLngAt(focalPointX, focalPointY);
        map.bearing = bearing;
        map.showAt(focus, focalPointX, focalPointY);
    }

    @Implementation
    protected static double nativeGetBearing(long nativeHandle) {
        return MapStandIn.map(nativeHandle).bearing;
    }

    @Implementation
    protected static void nativeSetPitch(long nativeHandle, double pitch) {
        MapStandIn.map(nativeHandle).pitch = pitch;
    }

    @Implementation
    protected static double nativeGetPitch(long nativeHandle) {
        return MapStandIn.map(nativeHandle).pitch;
    }

    @Implementation
    protected static LatLng nativeGetLatLng(long nativeHandle) {
        MapStandIn.NativeMap map = MapStandIn.map(nativeHandle);
        return new LatLng(map.latitude, map.longitude);
    }

    @Implementation
    protected static LatLng nativeGetLatLngFromPx(long nativeHandle, float x, float y) {
        return MapStandIn.map(nativeHandle).latLngAt(x, y);
    }

    /** Answers in pixels: the Java side passes the result on unscaled. */
    @Implementation
    protected static PointF nativePixelForLatLng(long nativeHandle, double latitude, double longitude) {
        MapStandIn.NativeMap map = MapStandIn.map(nativeHandle);
        PointF point = map.pointOf(latitude, longitude);
        return new PointF(point.x * map.pixelRatio, point.y * map.pixelRatio);
    }

    /** The top-left and bottom-right corners of the display. */
    @Implementation
    protected static LatLng[] nativeGetCurrentBounds(long nativeHandle) {
        MapStandIn.NativeMap map = MapStandIn.map(nativeHandle);
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new LatLng[]{map.latLngAt(0, 0),
                map.latLngAt(metrics.widthPixels / map.pixelRatio, metrics.heightPixels / map.pixelRatio)};
    }

    @Implementation
    protected static long nativeAddMarker(long nativeHandle, double latitude, double longitude, String id, int width,
                                          int height, float pixelRatio, byte[] imageData, int anchor,
                                          boolean isClustered, boolean flat) {
        // Image data, anchor, clustering and flatness are ignored. The size only sets a touch
        // circle centred on the position, with a radius of the icon's larger side in dp: 48 by 32
        // at scale 2 with pixel ratio 2 gives 48.
        return MapStandIn.map(nativeHandle).addMarker(latitude, longitude, width, height, pixelRatio);
    }

    @Implementation
    protected static void nativeRemoveMarkers(long nativeHandle) {
        MapStandIn.map(nativeHandle).markers.clear();
    }

    /** The markers whose position lies within their icon's size of the point (dp). */
    @Implementation
    protected static List<Long> nativeGetMarkersByScreenPoint(long nativeHandle, double x, double y) {
        MapStandIn.NativeMap map = MapStandIn.map(nativeHandle);
        List<Long> found = new ArrayList<>();
        for (Map.Entry<Long, MapStandIn.Marker> entry : map.markers.entrySet()) {
            MapStandIn.Marker marker = entry.getValue();
            PointF point = map.pointOf(marker.latitude, marker.longitude);
            if (Math.hypot(point.x - x, point.y - y) <= marker.radius) {
                found.add(entry.getKey());
            }
        }
        return found;
    }

    @Implementation
    protected static List<MarkerCluster> nativeGetMarkerClustersByScreenPoint(long nativeHandle, double x, double y) {
        // Clustering is not kept, so no cluster is ever found.
        return new ArrayList<>();
    }

    @Implementation
    protected static List<Long> nativeGetCirclesByScreenPoint(long nativeHandle, double x, double y) {
        return new ArrayList<>();
    }

    @Implementation
    protected static List<Long> nativeGetPolygonsByScreenPoint(long nativeHandle, double x, double y) {
        return new ArrayList<>();
    }

    @Implementation
    protected static List<Long> nativeGetPolylinesByScreenPoint(long nativeHandle, double x, double y, double offset) {
        return new ArrayList<>();
    }

    @Implementation
    protected static List<Long> nativeGetRoutesByScreenPoint(long nativeHandle, double x, double y, double offsetY) {
        return new ArrayList<>();
    }

    @Implementation
    protected static List<TrafficFlow> nativeGetTrafficFlow(long nativeHandle, double x, double y, int radius) {
        return new ArrayList<>();
    }

    @Implementation
    protected static List<TrafficIncident> nativeGetTrafficIncidents(long nativeHandle, double x, double y, int radius) {
        return new ArrayList<>();
    }

    @Implementation
    protected static List<TrafficIncident> nativeGetTrafficIncidentsById(long nativeHandle, long iconId) {
        return new ArrayList<>();
    }

    @Implementation
    protected static void nativeTurnOnRaster(long nativeHandle, String tileType, String tileStyle,
                                             boolean labelsVisible) {
        // The labelsVisible flag is not kept.
        turnOn(nativeHandle, "raster", tileType, tileStyle);
    }

    @Implementation
    protected static void nativeTurnOnVector(long nativeHandle, String tileType, String tileStyle,
                                             boolean labelsVisible) {
        turnOn(nativeHandle, "vector", tileType, tileStyle);
    }

    @Implementation
    protected static void nativeTurnOffRaster(long nativeHandle) {
        turnOff(nativeHandle, "raster");
    }

    @Implementation
    protected static void nativeTurnOffVector(long nativeHandle) {
        turnOff(nativeHandle, "vector");
    }

    @Implementation
    protected static String nativeGetMapTileFamily(long nativeHandle) {
        return MapStandIn.map(nativeHandle).tileFamily;
    }

    @Implementation
    protected static String nativeGetMapTileType(long nativeHandle) {
        return MapStandIn.map(nativeHandle).tileType;
    }

    @Implementation
    protected static String nativeGetMapTileStyle(long nativeHandle) {
        return MapStandIn.map(nativeHandle).tileStyle;
    }

    private static void turnOn(long nativeHandle, String family, String tileType, String tileStyle) {
        MapStandIn.NativeMap map = MapStandIn.map(nativeHandle);
        map.tileFamily = family;
        map.tileType = tileType;
        map.tileStyle = tileStyle;
    }

    private static void turnOff(long nativeHandle, String family) {
        MapStandIn.NativeMap map = MapStandIn.map(nativeHandle);
        if (map.tileFamily.equals(family)) {
            map.tileFamily = "none";
        }
    }
}
