package com.obsatro.online.sdk.map.traffic;

import androidx.annotation.Keep;

import com.google.common.base.Optional;
import com.obsatro.online.sdk.common.location.LatLng;

import java.io.Serializable;

/**
 * TrafficIncident cluster class.
 * <p>
 * Contains all information related to the group of TrafficIncidents in an area that are too close together to attach information bubbles individually,
 * so they should be represented by a cluster instead.
 */
public class TrafficIncidentCluster extends TrafficIncident implements Serializable {

    /**
     * Changing this value breaks deserializing clusters serialized earlier.
     */
    private static final long serialVersionUID = 7167008457536965311L;

    /***
     * Description of the cluster.
     */
    protected Optional<String> description = Optional.absent();
    /***
     * Id of the cluster.
     */
    protected Optional<Integer> clusterId = Optional.absent();
    /***
     * Used together with "iconName" to give a graphic representation of the Cluster.
     */
    protected Optional<Integer> iconCategory = Optional.absent();
    /***
     * Contains icon name used to display the cluster.
     */
    protected Optional<String> iconName = Optional.absent();
    /***
     * Center of the cluster.
     */
    protected Optional<LatLng> coordinates = Optional.absent();

    /**
     * Description returns description of the cluster.
     *
     * @return description
     */
    public Optional<String> getDescription() {
        return description;
    }

    /***
     * Cluster id.
     *
     * @return clusterId
     */
    public Optional<Integer> getClusterId() {
        return clusterId;
    }

    /***
     * Numerical data representing an icon category
     *
     * @return iconCategory
     */
    public Optional<Integer> getIconCategory() {
        return iconCategory;
    }

    /***
     * Contains icon name used to display the cluster.
     *
     * @return iconName
     */
    public Optional<String> getIconName() {
        return iconName;
    }

    /***
     * Gets coordinates.
     *
     * @return coordinates
     */
    public Optional<LatLng> getCoordinates() {
        return coordinates;
    }

    @Keep
    private void setDescription(final String description) {
        this.description = Optional.fromNullable(description);
    }

    @Keep
    private void setClusterId(final int clusterId) {
        // The int is boxed, so the cluster id is always present after this call. setIconCategory
        // works the same way.
        this.clusterId = Optional.fromNullable(clusterId);
    }

    @Keep
    private void setIconCategory(final int iconCategory) {
        this.iconCategory = Optional.fromNullable(iconCategory);
    }

    @Keep
    private void setIconName(final String iconName) {
        // A null icon name leaves the field absent.
        this.iconName = Optional.fromNullable(iconName);
    }

    @Keep
    private void setCoordinates(final LatLng coordinates) {
        // A null LatLng leaves coordinates absent.
        this.coordinates = Optional.fromNullable(coordinates);
    }

    /**
     * The static type of this selects the visitor's TrafficIncidentCluster overload at compile
     * time. That is why each subclass needs its own accept.
     */
    @Override
    public void accept(final TrafficIncidentVisitor visitor) {
        visitor.visit(this);
    }
}
