package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.location.LatLng;

/**
 * Interfaces referring to map callbacks that you can take the advantage of.
 */
public interface TomtomMapCallback {

    /**
     * Called with the non-null geographic position of a long press on the map.
     */
    interface OnMapLongClickListener {
        void onMapLongClick(@NonNull LatLng position);
    }

    interface OnMapClickListener {
        /**
         * Called with the non-null position of the click, given as a LatLng.
         */
        void onMapClick(@NonNull LatLng googleMapCoordinate);
    }

    interface OnMapViewPortChanged {
        /**
         * Invoked when the map view port changes.
         *
         * @param leftTopCornerX x of the left top corner
         * @param leftTopCornerY y of the left top corner
         * @param scale          the scale
         * @param width          the width
         * @param height         the height
         */
        void onMapViewPortChanged(float leftTopCornerX, float leftTopCornerY, double scale, float width, float height);

    }


    /**
     * Every callback here must be implemented because there are no default methods, so adding a
     * method breaks all existing implementations.
     */
    public interface OnMapChangedListener {

        /**
         * Map is about to start rendering.
         */
        void onWillStartRenderingMap();

        /**
         * Map has been partially rendered on-screen.
         *
         * You may get the map's pixel content to save it or to process it.
         */
        void onDidFinishRenderingMap();

        /**
         * A frame is about to be rendered.
         */
        void onWillStartRenderingFrame();

        /**
         * A frame has been rendered and is about to be painted to the screen.
         */
        void onDidFinishRenderingFrame();

        /**
         * Map has started loading new style.
         */
        void onWillStartLoadingMap();

        /**
         * Map has finished loading new style.
         *
         * In case Map could not load, {@link #onDidFailLoadingMap()} will be called instead.
         *
         */
        void onDidFinishLoadingMap();

        /**
         * Map failed to load.
         */
        void onDidFailLoadingMap();

        /**
         * Map style has completely loaded.
         */
        void onDidFinishLoadingStyle();

        /**
         * Map has completed its initial loading and is ready to be used.
         */
        void onDidFinishInitializingMap();


        /**
         * Map style source has changed.
         */
        void onSourceChanged();

        /**
         * Map camera position is changing.
         */
        void onCameraIsChanging();

        /**
         * Map camera position is about to change.
         */
        void onCameraWillChange();

        /**
         * Map camera position has changed.
         */
        void onCameraDidChange();

    }

    /**
     * Called with the non-null marker that was clicked.
     */
    public interface OnMarkerClickListener {

        void onMarkerClick(@NonNull Marker marker);

    }

    /**
     * Drag callbacks for a marker; each callback receives the non-null marker being dragged.
     */
    public interface OnMarkerDragListener {

        void onStartDragging(@NonNull Marker marker);

        void onDragging(@NonNull Marker marker);

        void onStopDragging(@NonNull Marker marker);

    }

    /**
     * These click listeners for shapes and routes all follow the same pattern: one callback that
     * receives the non-null clicked object.
     */
    public interface OnPolygonClickListener {

        void onPolygonClick(@NonNull Polygon polygon);

    }

    public interface OnPolylineClickListener {

        void onPolylineClick(@NonNull Polyline polyline);

    }

    public interface OnRouteClickListener {

        void onRouteClick(@NonNull Route route);

    }

    public interface OnCircleClickListener {

        void onCircleClick(@NonNull Circle circle);

    }

}
