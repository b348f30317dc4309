package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.location.BoundingBox;
import com.obsatro.online.sdk.common.location.LatLng;

import java.util.List;

/**
 * Package-private contract for moving and zooming the map camera. Zoom levels are doubles. The
 * corner conventions differ between methods: setCurrentBounds takes southwest and northeast, while
 * getZoomLevelForBounds takes top-left and bottom-right. setPadding takes pixels in the order top,
 * left, bottom, right, which differs from the left, top, right, bottom order of Android view
 * padding, so arguments must not be passed positionally from a view.
 */
interface MapManipulationExtension {

    /**
     * Move the map camera to specified {@link CameraPosition}.
     *
     * @param cameraPosition Camera position object that will be used
     *                       while moving camera to given location and rotation.
     */
    void centerOn(@NonNull CameraPosition cameraPosition);

    /**
     * Moves the map camera to specified bounds specified with 2 {@link LatLng} coordinates.
     *
     * @param southwest SouthWest location of latitude and longitude
     *                  for rectangular region (bounds) on the map
     * @param northeast NorthEast location of latitude and longitude
     *                  for rectangular region (bounds) on the map
     */
    void setCurrentBounds(
            @NonNull LatLng southwest,
            @NonNull LatLng northeast);

    /**
     * Moves the map camera to specified bounds specified with a list of {@link LatLng} coordinates.
     *
     * @param bounds list of {@link LatLng} coordinates representing
     *               rectangular region (bounds) on the map which will be changed
     */
    void setCurrentBounds(@NonNull List<LatLng> bounds);

    /**
     * Method for getting current map bounds.
     *
     * @return currently visible bounding box.
     */
    BoundingBox getCurrentBounds();

    /**
     * Centers map on my current location.
     */
    void centerOnMyLocation();

    /**
     * Centers map on my current location and set map rotation to north up position.
     */
    void centerOnMyLocationWithNorthUp();


    /**
     * Centers the map on given coordinates using the default zoom level.
     *
     * @param latitude  to center map in
     * @param longitude to center map in
     */
    void centerOnWithDefaultZoom(double latitude, double longitude);

    /**
     * Changes the current zoom to given level.
     *
     * @param zoomTo to set map
     */
    void zoomTo(double zoomTo);

    /**
     * Move the map camera to specified center coordinates.
     *
     * @param latitude to be set on center point of the map
     * @param longitude to be set on center point of the map
     */
    void centerOn(double latitude, double longitude);

    /**
     * Move the map camera to specified center coordinates and zoom.
     *
     * @param latitude to be set on center point of the map
     * @param longitude to be set on center point of the map
     * @param zoom to set current camera
     */
    void centerOn(double latitude, double longitude, double zoom);

    /**
     * Move the map camera to specified center coordinates and zoom
     * using the given animation duration.
     *
     * @param latitude to be set on center point of the map
     * @param longitude to be set on center point of the map
     * @param zoom to set current camera
     * @param animationDuration duration of the camera animation.
     */
    void centerOn(double latitude, double longitude, double zoom, int animationDuration);

    /**
     * Moves the map camera to specified latLng coordinates.
     *
     * @param latLng with lat & lng values to be processed.
     */
    void centerOn(@NonNull LatLng latLng);

    /**
     * Moves the map camera to specified latLng coordinates and zoom level.
     *
     * @param latLng   to to be set on center point of the map
     * @param zoom to set current camera
     */
    void centerOn(@NonNull LatLng latLng, double zoom);

    /**
     * Zooms in map camera.
     */
    void zoomIn();

    /**
     * Zooms out map camera.
     */
    void zoomOut();

    /**
     * Getter for map current zoom level.
     *
     * @return current camera zoom level.
     */
    double getZoomLevel();

    /**
     * Getter for map zoom level dedicated for given bounding box.
     *
     * @param topLeft top left coordinates of the screen.
     * @param bottomRight bottom right coordinates of the screen.
     * @return zoom camera which will be used for given dimensions.
     */
    double getZoomLevelForBounds(@NonNull LatLng topLeft, @NonNull LatLng bottomRight);

    /**
     * Sets padding (insets) on x and y axis.
     *
     * @param top    offset in pixels
     * @param left   offset in pixels
     * @param bottom offset in pixels
     * @param right  offset in pixels
     */
    void setPadding(double top, double left, double bottom, double right);
}
