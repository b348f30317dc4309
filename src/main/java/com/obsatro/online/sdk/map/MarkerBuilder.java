package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.obsatro.online.sdk.common.location.LatLng;

import java.io.Serializable;

/**
 * A builder class for {@link Marker}.
 *
 * An {@link Icon} may be provided, otherwise a default one will be used.
 *
 * To better organise multiple markers on the Map view, marker clustering might be enabled at global level using
 * {@link MarkerSettings#setMarkersClustering(boolean)} when adding a new marker.
 *
 * In some cases, a {@link BalloonViewAdapter} might be set to Marker Settings. In this event, a {@link MarkerBalloon} can be provided
 * when creating a Marker. When the Marker is selected its respective {@link MarkerBalloon}
 * will show using the set adapter passing it as an argument. By default, markers are not draggable.
 */
public class MarkerBuilder {

    /**
     * Stays null unless icon() is called; the marker then has no icon until a default is assigned
     * through setDefaultIconWhenNotDefinedByUser.
     */
    private Icon                        icon;
    private BaseMarkerBalloon           markerBalloon;
    /**
     * No setter exists in this builder, so every built marker starts with id -1 until
     * MarkerImpl.setId assigns one.
     */
    private long                        id                  = -1;
    private LatLng                      position;
    private Serializable                tag                 = "";
    /**
     * No setter exists in this builder, so markers are always built at scale 1.0.
     */
    private float                       iconScale           = 1.0f;
    private MarkerAnchor                iconAnchor          = MarkerAnchor.Bottom;
    private boolean                     decal               = false;
    private boolean                     shouldCluster       = false;
    private boolean                     draggable           = false;

    /** Creates marker builder with its origin on map position */
    public MarkerBuilder(@NonNull LatLng position) {
        // Fails fast with a NullPointerException carrying this message, so build() never creates a
        // marker without a position.
        Preconditions.checkNotNull(position, "Marker's position on the map has to be specified.");
        this.position = position;
    }

    @NonNull
    public Marker build() {
        // Passes the builder's current values, so later changes to this builder do not affect
        // markers that were already built.
        return new MarkerImpl(id, icon, position, tag, iconScale, iconAnchor, decal, markerBalloon, shouldCluster, draggable);
    }

    /**
     * Marker will be laid as a decal in map
     *
     * @param decal is marker in decal mode
     */
    @NonNull
    public MarkerBuilder decal(boolean decal) {
        this.decal = decal;
        return this;
    }

    /**
     * Marker can be moved by scrolling the map with marker selected
     *
     * @param draggable is marker draggable
     */
    @NonNull
    public MarkerBuilder draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    /**
     * Provides an icon for the marker. It overrides any default icon. If a marker does not have an icon set
     * by user, its icon can be set by calling {@link MarkerSettings#setDefaultIconWhenNotDefinedByUser(Icon)}.
     * In case of not setting any icon, a default icon should be set.
     *
     * @param icon to be used to represent marker on the map
     */
    @NonNull
    public MarkerBuilder icon(Icon icon) {
        this.icon = icon;
        return this;
    }

    /**
     * Sets the anchor point of the marker icon
     *
     * @param iconAnchor an anchor point, providing offset for the marker icon
     */
    @NonNull
    public MarkerBuilder iconAnchor(MarkerAnchor iconAnchor) {
        // A null anchor is stored as given and replaces the Bottom default.
        this.iconAnchor = iconAnchor;
        return this;
    }

    /**
     * Sets the marker balloon. When the marker is selected the corresponding balloon will be shown.
     * Not set balloon will not be shown when marker will be selected.
     *
     * @see MarkerSettings setMarkerBalloonViewAdapter method
     * @param markerBalloon is the balloon to be shown if the marker is being selected
     */
    @NonNull
    public MarkerBuilder markerBalloon(BaseMarkerBalloon markerBalloon) {
        // A null balloon means the marker shows no balloon; getMarkerBalloon() then returns
        // Optional.absent.
        this.markerBalloon = markerBalloon;
        return this;
    }


    /**
     * Marker will be clustered in case the there are other close enough markers too
     *
     * @param shouldCluster is marker clustering
     * @see MarkerSettings#setMarkersClustering(boolean, int, int)
     * @see MarkerSettings#setMarkersClustering(boolean)
     */
    @NonNull
    public MarkerBuilder shouldCluster(boolean shouldCluster) {
        // Overrides the global default set through MarkerSettings.setMarkersClustering for this
        // marker only.
        this.shouldCluster = shouldCluster;
        return this;
    }

    /**
     * Sets the tag to be attached to the newly created marker instance
     *
     * @param tag an object instance to be associated with newly create marker
     */
    @NonNull
    public MarkerBuilder tag(Serializable tag) {
        // Passing null replaces the non-null default tag.
        this.tag = tag;
        return this;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("id", id)
            .add("position", position)
            .add("tag", tag)
            .add("iconScale", iconScale)
            .add("icon", icon)
            .add("iconAnchor", iconAnchor)
            .add("markerBalloon", markerBalloon)
            .add("decal", decal)
            .add("shouldCluster", shouldCluster)
            .add("isDraggable", draggable)
            .toString();
    }
}
