// Stand-in for the map renderer of the native library mapssdk-android, which can't be had (Robolectric shadow).
package standin.map;

import android.content.res.Resources;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import com.obsatro.online.sdk.common.location.LatLng;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The native maps kept by handle: camera, tiles and markers, with the Web Mercator conversion
 * between screen points and coordinates. Screen points reach the renderer in dp (the Java side
 * divides by the pixel ratio); the map fills the display, centred on the camera.
 */
final class MapStandIn {

    /** World width in dp at zoom 0. */
    private static final double WORLD_SIZE = 512;
    private static final double MAX_LATITUDE = 85.05112878;
    private static final double MIN_ZOOM = 0;
    private static final double MAX_ZOOM = 22;
    /** Touch radius used for markers whose image size is not known. */
    private static final double DEFAULT_MARKER_RADIUS = 24;

    private static final AtomicLong ids = new AtomicLong();
    private static final Map<Long, NativeMap> maps = new ConcurrentHashMap<>();

    private MapStandIn() {
    }

    static long newId() {
        return ids.incrementAndGet();
    }

    static long createMap(float pixelRatio) {
        long handle = newId();
        maps.put(handle, new NativeMap(pixelRatio));
        return handle;
    }

    static NativeMap map(long handle) {
        NativeMap map = maps.get(handle);
        if (map == null) {
            throw new IllegalStateException("No map with handle " + handle);
        }
        return map;
    }

    static void destroy(long handle) {
        maps.remove(handle);
    }

    static final class Marker {
        final double latitude;
        final double longitude;
        final double radius;

        Marker(double latitude, double longitude, double radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
        }
    }

    static final class NativeMap {
        final float pixelRatio;
        double latitude;
        double longitude;
        double zoom = 2;
        double bearing;
        double pitch;
        String tileFamily = "none";
        String tileType = "none";
        String tileStyle = "main";
        final Map<Long, Marker> markers = new ConcurrentHashMap<>();

        NativeMap(float pixelRatio) {
            this.pixelRatio = pixelRatio;
        }

        void setZoom(double zoom) {
            this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        }

        long addMarker(double latitude, double longitude, int width, int height, float scale) {
            double radius = width > 0 && height > 0 && scale > 0 && !Float.isInfinite(scale)
                    ? Math.max(width, height) * scale / pixelRatio : DEFAULT_MARKER_RADIUS;
            long id = newId();
            markers.put(id, new Marker(latitude, longitude, radius));
            return id;
        }

        /** The coordinate shown at a screen point in dp. */
        LatLng latLngAt(double x, double y) {
            PointF centre = screenCentre();
            double[] offset = rotate(x - centre.x, y - centre.y, bearing);
            double[] camera = world(latitude, longitude);
            return unworld(camera[0] + offset[0], camera[1] + offset[1]);
        }

        /** The screen point in dp where a coordinate is shown. */
        PointF pointOf(double latitude, double longitude) {
            PointF centre = screenCentre();
            double[] camera = world(this.latitude, this.longitude);
            double[] target = world(latitude, longitude);
            double[] offset = rotate(target[0] - camera[0], target[1] - camera[1], -bearing);
            return new PointF((float) (centre.x + offset[0]), (float) (centre.y + offset[1]));
        }

        /** Moves the camera so that the given coordinate is shown at the screen point (dp). */
        void showAt(LatLng latLng, double x, double y) {
            PointF centre = screenCentre();
            double[] offset = rotate(x - centre.x, y - centre.y, bearing);
            double[] target = world(latLng.getLatitude(), latLng.getLongitude());
            LatLng camera = unworld(target[0] - offset[0], target[1] - offset[1]);
            latitude = camera.getLatitude();
            longitude = camera.getLongitude();
        }

        PointF screenCentre() {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            return new PointF(metrics.widthPixels / pixelRatio / 2f, metrics.heightPixels / pixelRatio / 2f);
        }

        private double worldSize() {
            return WORLD_SIZE * Math.pow(2, zoom);
        }

        private double[] world(double latitude, double longitude) {
            double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
            double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
            return new double[]{(longitude + 180) / 360 * worldSize(), y * worldSize()};
        }

        private LatLng unworld(double x, double y) {
            double n = Math.PI - 2 * Math.PI * y / worldSize();
            double longitude = x / worldSize() * 360 - 180;
            longitude = ((longitude + 180) % 360 + 360) % 360 - 180;
            return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), longitude);
        }

        private static double[] rotate(double x, double y, double degrees) {
            double radians = Math.toRadians(degrees);
            return new double[]{x * Math.cos(radians) - y * Math.sin(radians),
                    x * Math.sin(radians) + y * Math.cos(radians)};
        }
    }
}
