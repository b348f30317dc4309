package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

import com.google.common.base.Optional;

/**
 * Interface to be implemented by every marker type used in the map.
 */
public interface Marker extends Annotation, MapPoint {

    /**
     * If set to `false` balloon will not be shown when marker is selected
     *
     * @param show if `true`, balloon will be shown (default value is `true`)
     * @see Marker#canShowBalloon()
     */
    void canShowBalloon(boolean show);

    /**
     * Checks if it is possible to show balloon when marker is selected
     *
     * @return `true` if can show balloon (default value is `true`)
     * @see Marker#canShowBalloon(boolean)
     */
    boolean canShowBalloon();

    /**
     * Used to deselect previously selected marker
     */
    void deselect();

    /** Checks if the marker was marked as draggable */
    boolean isDraggable();

    /**
     * Point of the icon placed at the marker position. MarkerBuilder uses MarkerAnchor.Bottom when
     * iconAnchor is not called.
     */
    @NonNull
    MarkerAnchor getAnchor();

    /**
     * MarkerImpl reads this from its icon, so the icon must be set before calling it.
     */
    int getIconHeight();

    int getIconWidth();

    /**
     * Checks if there is a marker balloon available for this marker
     *
     * @return MarkerBalloon or Optional.absent if there is no balloon set
     */
    @NonNull
    Optional<? extends MarkerBalloon> getMarkerBalloon();

    /**
     * Checks if marker is laid in the map relative to the map movement
     *
     * @return `true` if marker should be laid as a decal in map
     */
    boolean isDecal();

    /** Checks if the marker is currently selected */
    boolean isSelected();

    /**
     * Dragging is off by default, so this or MarkerBuilder.draggable(true) is needed before a
     * marker can be dragged.
     */
    void markAsDraggable();

    /**
     * In MarkerImpl, calling this on a marker that is already selected only logs, and the listener
     * is not notified again.
     */
    void select();

    /**
     * Only one listener is held; setting a new one replaces the previous one, and null stops
     * notifications.
     */
    void setSelectedListener(OnMarkerSelectedListener selectedListener);

    /** Checks if the marker clustering feature is enabled for this marker */
    boolean shouldCluster();

    /** If the marker was set as draggable, unmark it as draggable */
    void unmarkAsDraggable();
}
