/*
 * Holds the state of one map marker built by MarkerBuilder: position, tag, icon, anchor, scale,
 * balloon and the decal, cluster and draggable flags. Selection is kept in a flag, and select and
 * deselect tell the registered OnMarkerSelectedListener only about real changes of state. Identity
 * rests on the id alone, which equals and hashCode both use. Package-private setters let
 * same-package code assign the id, move the marker or swap its icon after it is built. Lombok
 * @Getter supplies getId, getPosition, getTag, isDecal, isSelected and isDraggable.
 */
package com.obsatro.online.sdk.map;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.obsatro.online.sdk.common.location.LatLng;

import java.io.Serializable;

import lombok.Getter;

import timber.log.Timber;

class MarkerImpl implements Marker {

    @Getter
    private long id;

    @Getter
    private LatLng position;

    @Getter
    private Object tag;
    private float                       iconScale;
    private MarkerAnchor                anchor;
    @Getter
    private boolean                     decal;

    /**
     * Marked transient, so serializers that honour the modifier skip it; after such a round trip
     * no listener is set, and selection changes notify nobody.
     */
    private transient OnMarkerSelectedListener selectedListener;

    @Getter
    private boolean                     selected        = false;
    /**
     * Neither constructor sets this, so every marker can show its balloon until
     * canShowBalloon(false) is called.
     */
    private boolean                     balloonShown    = true;
    private boolean                     shouldCluster;
    @Getter
    private boolean                     draggable;

    private Icon                        icon;
    private BaseMarkerBalloon           markerBalloon;

    /**
     * Keeps a no-argument constructor through code shrinking. The fields keep their defaults: id
     * 0, selected false and every reference null.
     */
    @Keep
    public MarkerImpl() {}

    public MarkerImpl(long id, Icon icon, LatLng position, Serializable tag, float iconScale,
                      MarkerAnchor iconAnchor, boolean decal, BaseMarkerBalloon markerBalloon,
                      boolean shouldCluster, boolean draggable) {
        this.id = id;
        this.icon = icon;
        this.position = position;
        this.tag = tag;
        this.iconScale = iconScale;
        this.anchor = iconAnchor;
        this.decal = decal;
        this.markerBalloon = markerBalloon;
        this.shouldCluster = shouldCluster;
        this.draggable = draggable;
    }

    MarkerAnchor getMarkerAnchor() {
        return anchor;
    }

    void setId(long id) {
        this.id = id;
    }

    void setPosition(LatLng position) {
        this.position = position;
    }

    void setIcon(Icon icon) {
        this.icon = icon;
    }

    Icon getIcon() {
        return icon;
    }

    float getIconScale() {
        return iconScale;
    }

    @Override
    public void canShowBalloon(boolean show) {
        balloonShown = show;
    }

    @Override
    public boolean canShowBalloon() {
        return balloonShown;
    }

    @Override
    public void deselect() {
        Timber.v("deselect()");

        // Deselecting an unselected marker only logs, so onMarkerDeselected fires once for each
        // real change.
        if (!selected) {
            Timber.i("Marker is already deselected");
        } else {
            selected = false;
            if (selectedListener != null) {
                selectedListener.onMarkerDeselected(this);
            }
        }
    }

    /**
     * Two markers are equal when they are of the same class and share an id, even if their
     * position, tag or icon differ; hashCode hashes only the id, to match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Annotation other = (Annotation) obj;
        return id == other.getId();
    }

    @Override
    public MarkerAnchor getAnchor() {
        return anchor;
    }

    /**
     * Reads straight from the icon, so an icon must be set, by the builder or by setIcon, before
     * this is called.
     */
    @Override
    public int getIconHeight() {
        return icon.getHeight();
    }

    @Override
    public int getIconWidth() {
        return icon.getWidth();
    }

    @Override
    public Optional<? extends MarkerBalloon> getMarkerBalloon() {
        return Optional.fromNullable(markerBalloon);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public void markAsDraggable() {
        this.draggable = true;
    }

    @Override
    public void select() {
        Timber.v("select()");
        // Selecting twice only logs the second time; onMarkerSelected fires once, when the flag
        // goes from false to true.
        if (selected) {
            Timber.i("Marker already selected");
        } else {
            selected = true;
            if (selectedListener != null) {
                selectedListener.onMarkerSelected(this);
            }
        }
    }

    @Override
    public void setSelectedListener(OnMarkerSelectedListener selectedListener) {
        Timber.v("setSelectedListener(selectedListener = " + selectedListener + ")");
        this.selectedListener = selectedListener;
    }

    @Override
    public boolean shouldCluster() {
        return shouldCluster;
    }

    @NonNull
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("id",id)
            .add("tag",tag)
            .add("position", position)
            .add("decal", decal)
            .add("selected", selected)
            .add("shouldCluster", shouldCluster)
            .add("draggable", draggable)
            .toString();
    }

    @Override
    public void unmarkAsDraggable() {
        this.draggable = false;
    }
}
