package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

import com.obsatro.core.maps.OnMapDragListener;
import com.obsatro.core.maps.OnMapTapListener;
import com.obsatro.online.sdk.annotations.Beta;
import com.obsatro.online.sdk.common.location.LatLng;

import java.util.Collection;
import java.util.List;

/**
 * Central marker API of the map. It handles map taps, stores and removes markers, and can be
 * persisted.
 */
public interface MarkerSettings extends
        OnMapTapListener,
        MarkerExtension,
        MarkersCallbackExtension,
        Persistable,
        TomtomMapCallback.OnMapChangedListener {

    /**
     * Reports whether marker handling is currently active on the map.
     */
    boolean areMarkersActive();

    OnMapDragListener getDefaultOnMapDragListener();

    /**
     * Adapter that turns a selected marker's balloon into a view; it is set through
     * setMarkerBalloonViewAdapter.
     */
    BalloonViewAdapter<? extends MarkerBalloon, Marker> getMarkerBalloonViewAdapter();

    /**
     * Returns a collection rather than a single marker, so callers must handle zero or several
     * entries.
     */
    Collection<Marker> getSelectedMarker();

    /**
     * Move existing marker to new position passing new location
     *
     * @param marker   that should be updated
     * @param position that should be applied
     */
    @Beta(year = 2019, month = 12)
    void moveMarker(Marker marker, LatLng position);

    /**
     * Listener applied to markers when they are selected or deselected, in addition to any
     * listener set on the marker itself.
     */
    void setDefaultBehaviorWhenSelected(OnMarkerSelectedListener listener);

    /**
     * The icon used for markers built without MarkerBuilder.icon, so that getIconHeight and
     * getIconWidth have an icon to read.
     */
    void setDefaultIconWhenNotDefinedByUser(Icon icon);

    /** Sets a callback that is responsible for picking proper balloon for specific marker */
    void setMarkerBalloonViewAdapter(BalloonViewAdapter<? extends MarkerBalloon, Marker> mBalloonViewAdapter);

    /**
     * Used to set clustering feature active by default for all future created markers. You can disable it
     * when you are adding the new marker.
     *
     * @param shouldCluster is new markers should be clustered
     *
     * @see MarkerSettings#setMarkersClustering(boolean, int, int)
     * @see MarkerBuilder#shouldCluster(boolean)
     */
    void setMarkersClustering(boolean shouldCluster);

    /**
     * Method allows to turn on/off the clustering feature for all future created markers.
     * You can disable it when you are adding the new marker. Clustering algorithm has an option
     * to tweak the radius in which the markers should be clustered if they overlap on the view.
     *
     * @param shouldCluster is new markers should be clustered
     * @param xRadius x radius is radius for newly created markers used for clustering markers.
     *                It is given in pixels.
     * @param yRadius y radius is radius for newly created markers used for clustering markers.
     *                It is given in pixels.
     *
     * @see MarkerSettings#setMarkersClustering(boolean)
     * @see MarkerBuilder#shouldCluster(boolean)
     */
    void setMarkersClustering(boolean shouldCluster, int xRadius, int yRadius);

    /**
     * Update the style properties of a marker icon.
     *
     * @param marker : marker, updating the style properties of its icon.
     * @param icon   : the icon with the new style properties.
     */
    @Beta(year = 2019, month = 12)
    void updateMarkerIcon(@NonNull Marker marker, @NonNull Icon icon);

    /**
     * Moves the camera so the given markers are visible. zoomToAllMarkers does the same for every
     * marker.
     */
    void zoomToMarkers(List<Marker> selectedMarkers);
}
