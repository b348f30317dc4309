package com.obsatro.online.sdk.map;

import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.common.base.Optional;
import com.obsatro.core.maps.MapGestureDetector;
import com.obsatro.core.maps.gestures.GesturesDetectionSettings;
import com.obsatro.online.sdk.annotations.Beta;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.matching.MatchingDataProvider;

/**
 * The TomTom map.
 */
public interface TomtomMap extends
        ActivityCompat.OnRequestPermissionsResultCallback,
        MarkerExtension,
        RouteExtension,
        MapInfoExtension,
        MapViewExtension,
        LocationSourceExtension,
        MapCallbacksExtension,
        MarkersCallbackExtension,
        RouteCallbackExtension,
        OverlaysCallbackExtension,
        MapManipulationExtension {

    /**
     * Updates library errors collection to the specified file.
     *
     * @param fileForLogs the log file
     */
    void collectLogsToFile(String fileForLogs);

    /**
     * Returns UI settings for this map.
     *
     * @return UI settings for this map
     */
    UiSettings getUiSettings();

    /**
     * Returns route settings for this map.
     *
     * @return settings object
     */
    RouteSettings getRouteSettings();

    /**
     * Returns overlay settings for this map.
     *
     * @return settings object
     */
    OverlaySettings getOverlaySettings();

    /**
     * Returns marker settings for this map.
     *
     * @return settings object
     */
    MarkerSettings getMarkerSettings();

    /**
     * Returns the logo settings for this map, in the same way as the other settings getters.
     */
    LogoSettings getLogoSettings();

    /**
     * Sets the geopolitical view used by the map; the value must not be null.
     */
    void setGeopoliticalView(@NonNull String geopolical);

    /**
     * Sets the map language from a language code; the value must not be null.
     */
    void setLanguage(@NonNull String languageCode);


    /**
     * Clears all markers, polylines, polygons, circles, and routes from the map.
     */
    void clear();

    /**
     * Converts a {@link LatLng} to the horizontal and vertical position of that
     * point on the screen, measured in pixels.
     *
     * <p>The {@link LatLng} may be off-screen, in which case the values of the x and y
     * coordinates in the returned point may be negative or greater than the width or height
     * of the map. If the {@link LatLng} is more than 180 degrees east or west,
     * the x coordinate may be outside the width of the map as well (for example, with one map at
     * zoom level 0 and without continuous scrolling, the (unique)
     * on-screen location of a {@link LatLng} with longitude 190 degrees east is off-screen
     * to the right, at a location off-screen exactly 360 x pixels to the right of the
     * on-screen location of a position with longitude 170 degrees east).
     *
     * @param location the {@link LatLng} (geographical coordinates) to be converted
     * @return a Point object containing pixel coordinates corresponding
     * x,y position of the location (relative to the top-left corner of the map)
     */
    PointF pixelForLatLng(@NonNull LatLng location);

    /**
     * Converts a position on the screen (expressed in pixels) to a {@link LatLng}.
     *
     * @param pixel a point containing coordinates x and y
     * @return a {@link LatLng} corresponding to the input point on map
     */
    LatLng latLngForPixel(@NonNull PointF pixel);

    /**
     * Moves the map by the offsets dx and dy; duration controls how long the move takes.
     */
    void moveMapBy(double dx, double dy, long duration);

    /**
     * @return {@code true} if automatic location tracking is enabled
     */
    boolean isMyLocationEnabled();

    /**
     * Toggles automatic location tracking feature.
     *
     * @param enabled whether the automatic location tracking is enabled
     */
    void setMyLocationEnabled(boolean enabled);

    /**
     * Enables map to interpret the touch events.
     *
     * @param gestureDetector the {@link com.obsatro.core.maps.MapGestureDetector} to be set
     */
    void setGestureDetector(@NonNull MapGestureDetector gestureDetector);

    /**
     * Returns an {@link com.obsatro.core.maps.MapGestureDetector} that is attached to this map.
     *
     * @return the {@link com.obsatro.core.maps.MapGestureDetector} instance attached to this map
     */
    MapGestureDetector getGestureDetector();

    /**
     * Returns gesture detection settings.
     *
     * @return gesture detection settings
     */
    @NonNull
    GesturesDetectionSettings getGesturesDetectionSettings();

    /**
     * Updates gesture detection settings on a map.
     *
     * @param newSettings the {@link GesturesDetectionSettings} to be set
     */
    void updateGesturesDetectionSettings(@NonNull GesturesDetectionSettings newSettings);

    /**
     * Returns a {@link Beta} {@link MatchingDataProvider}.
     *
     * @return {@link MatchingDataProvider} instance
     */
    @Beta(year = 2019, month = 12)
    MatchingDataProvider asMatchingDataProvider();

    /**
     * Sets a custom location drawable displayed on top of map.
     *
     * @param gpsPositionDrawable new location drawable
     */
    void setGpsPositionIndicator(@NonNull GpsIndicator gpsPositionDrawable);

    /**
     * Returns a custom location drawable displayed on top of map.
     *
     * @return location drawable or {@link Optional#absent()} if custom drawable is not set.
     */
    Optional<GpsIndicator> getGpsPositionIndicator();

    /**
     * Returns a {@link Beta} {@link StyleSettings} instance.
     *
     * @return {@link StyleSettings} instance
     */
    @Beta(year = 2019, month = 12)
    StyleSettings getStyleSettings();

    /**
     * Returns a {@link Beta} {@link DisplaySettings} instance.
     *
     * @return {@link DisplaySettings} instance
     */
    @Beta(year = 2019, month = 12)
    DisplaySettings getDisplaySettings();

    /**
     * Returns a {@link Beta} {@link DrivingSettings} instance.
     *
     * @return {@link DrivingSettings} instance
     */
    @Beta(year = 2019, month = 12)
    DrivingSettings getDrivingSettings();

    /**
     * Returns a {@link Beta} {@link TrafficSettings} instance.
     *
     * @return {@link TrafficSettings} instance
     */
    @Beta(year = 2019, month = 12)
    TrafficSettings getTrafficSettings();
}
