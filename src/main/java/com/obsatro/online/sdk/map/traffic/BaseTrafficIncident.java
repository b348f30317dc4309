package com.obsatro.online.sdk.map.traffic;

import androidx.annotation.Keep;

import com.google.common.base.Optional;

/**
 * Every field starts absent and turns present only once its setter runs. The getters return the
 * held Optional itself, so a caller sees absent for anything never set.
 */
public abstract class BaseTrafficIncident extends TrafficIncident {

    private Optional<Long> id = Optional.absent();

    private Optional<String> roadType = Optional.absent();

    private Optional<Boolean> isLeftHandTraffic = Optional.absent();

    private Optional<Integer> magnitude = Optional.absent();

    private Optional<String> trafficRoadCoverage = Optional.absent();

    /**
     * Get ID, the unique ID of the incident.
     *
     * @return id
     */
    public Optional<Long> getId() {
        return id;
    }

    /**
     * Get Road type, type of the road affected by the incident.
     *
     * @return road type
     */
    public Optional<String> getRoadType() {
        return roadType;
    }

    /**
     * Get Is left hand traffic flag
     *
     * @return true if it's left hand traffic
     */
    public Optional<Boolean> getIsLeftHandTraffic() {
        return isLeftHandTraffic;
    }

    /**
     * Get Magnitude
     *
     * @return magnitude
     */
    public Optional<Integer> getMagnitude() {
        return magnitude;
    }

    /**
     * Get Traffic road coverage.
     *
     * @return traffic road coverage
     */
    public Optional<String> getTrafficRoadCoverage() {
        return trafficRoadCoverage;
    }

    @Keep
    protected void setId(final long id) {
        // The primitive is boxed before wrapping, so after this call the id is always present.
        this.id = Optional.fromNullable(id);
    }

    @Keep
    protected void setRoadType(final String roadType) {
        // A null road type leaves the field absent.
        this.roadType = Optional.fromNullable(roadType);
    }

    @Keep
    protected void setIsLeftHandTraffic(final boolean isLeftHandTraffic) {
        this.isLeftHandTraffic = Optional.fromNullable(isLeftHandTraffic);
    }

    @Keep
    protected void setMagnitude(final int magnitude) {
        this.magnitude = Optional.fromNullable(magnitude);
    }

    @Keep
    protected void setTrafficRoadCoverage(final String trafficRoadCoverage) {
        this.trafficRoadCoverage = Optional.fromNullable(trafficRoadCoverage);
    }

}
