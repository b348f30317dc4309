package com.obsatro.online.sdk.map.traffic;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.common.base.Optional;
import com.obsatro.online.sdk.common.location.LatLng;

import java.io.Serializable;

/**
 * TrafficIncidentPoi.
 * <p>
 * Contains all information related to the incident that occurs in a particular point, e.g. traffic jam, closed road.
 */
public class TrafficIncidentPoi extends BaseTrafficIncident implements Serializable {

    /**
     * Changing this value breaks deserializing POIs serialized earlier.
     */
    private static final long serialVersionUID = -3440269968467009538L;

    /**
     * Poi type.
     */
    protected Optional<String> poiType = Optional.absent();

    /**
     * Delay.
     */
    protected Optional<Integer> delay = Optional.absent();

    /**
     * Description.
     */
    protected Optional<String> description = Optional.absent();

    /**
     * Heading.
     */
    protected Optional<Double> heading = Optional.absent();

    /**
     * Icon category.
     */
    protected Optional<Integer> iconCategory = Optional.absent();

    /**
     * Icon name.
     */
    protected Optional<String> iconName = Optional.absent();

    /**
     * clusterId
     */
    protected Optional<Integer> clusterId = Optional.absent();

    /**
     * Coordinates.
     */
    protected Optional<LatLng> coordinates = Optional.absent();

    /**
     * Get Poi type.
     *
     * @return poi type
     */
    public Optional<String> getPoiType() {
        return poiType;
    }

    /**
     * Gets delay.
     *
     * @return delay
     */
    public Optional<Integer> getDelay() {
        return delay;
    }

    /**
     * Gets description.
     *
     * @return description
     */
    public Optional<String> getDescription() {
        return description;
    }

    /**
     * Gets heading.
     *
     * @return heading
     */
    public Optional<Double> getHeading() {
        return heading;
    }

    /**
     * Gets Icon category.
     *
     * @return iconCategory
     */
    public Optional<Integer> getIconCategory() {
        return iconCategory;
    }

    /**
     * Gets Icon name.
     *
     * @return iconName
     */
    public Optional<String> getIconName() {
        return iconName;
    }

    /**
     * Gets Cluster id.
     *
     * @return clusterId
     */
    public Optional<Integer> getClusterId() {
        return clusterId;
    }

    /**
     * Gets Coordinates.
     *
     * @return coordinates
     */
    public Optional<LatLng> getCoordinates() {
        return coordinates;
    }

    @Keep
    void setPoiType(@NonNull final String poiType) {
        this.poiType = Optional.fromNullable(poiType);
    }

    @Keep
    void setDelay(final int delay) {
        // The int is boxed, so delay is always present after this call. The same holds for
        // heading, iconCategory and clusterId.
        this.delay = Optional.fromNullable(delay);
    }

    @Keep
    void setDescription(@NonNull final String description) {
        this.description = Optional.fromNullable(description);
    }

    @Keep
    void setHeading(final double heading) {
        this.heading = Optional.fromNullable(heading);
    }

    @Keep
    void setIconCategory(final int iconCategory) {
        this.iconCategory = Optional.fromNullable(iconCategory);
    }

    @Keep
    private void setIconName(final String iconName) {
        this.iconName = Optional.fromNullable(iconName);
    }

    @Keep
    private void setClusterId(final int clusterId) {
        this.clusterId = Optional.fromNullable(clusterId);
    }

    @Keep
    private void setCoordinates(final LatLng coordinates) {
        // A null LatLng leaves coordinates absent.
        this.coordinates = Optional.fromNullable(coordinates);
    }

    /**
     * The static type of this selects the visitor's TrafficIncidentPoi overload at compile time.
     */
    @Override
    public void accept(final TrafficIncidentVisitor visitor) {
        visitor.visit(this);
    }

}
