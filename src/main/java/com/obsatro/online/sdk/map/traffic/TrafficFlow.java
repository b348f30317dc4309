/*
 * Holds traffic-flow attributes, each in a Guava Optional that stays absent until its
 * package-private setter runs; getters return the Optional itself, so callers check isPresent
 * before get. TrafficFlowModelDataConverter stores lists of these as JSON.
 */
package com.obsatro.online.sdk.map.traffic;

import androidx.annotation.Keep;

import com.google.common.base.Optional;

import java.io.Serializable;

/**
 * Object TrafficFlow.
 */
public class TrafficFlow implements Serializable {
    /**
     * Changing this value makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1145857320338775173L;

    protected Optional<Boolean> isTollRoad = Optional.absent();

    protected Optional<String> roadType = Optional.absent();

    protected Optional<Double> trafficLevel = Optional.absent();

    protected Optional<String> trafficRoadCoverage = Optional.absent();

    protected Optional<String> travelMode = Optional.absent();

    /**
     * Is toll road.
     *
     * @return isTollRoad
     */
    public Optional<Boolean> getIsTollRoad() {
        return isTollRoad;
    }

    /**
     * Get road type.
     *
     * @return roadType
     */
    public Optional<String> getRoadType() {
        return roadType;
    }

    /**
     * Get traffic level.
     *
     * @return trafficLevel
     */
    public Optional<Double> getTrafficLevel() {
        return trafficLevel;
    }

    /**
     * Get traffic road coverage.
     *
     * @return trafficRoadCoverage
     */
    public Optional<String> getTrafficRoadCoverage() {
        return trafficRoadCoverage;
    }

    /**
     * Get travel mode.
     *
     * @return travelMode
     */
    public Optional<String> getTravelMode() {
        return travelMode;
    }

    @Keep
    void setIsTollRoad(final boolean isTollRoad) {
        this.isTollRoad = Optional.fromNullable(isTollRoad);
    }

    @Keep
    void setRoadType(final String roadType) {
        // A null string leaves the field absent.
        this.roadType = Optional.fromNullable(roadType);
    }

    @Keep
    void setTrafficLevel(final double trafficLevel) {
        this.trafficLevel = Optional.fromNullable(trafficLevel);
    }

    @Keep
    void setTrafficRoadCoverage(final String trafficRoadCoverage) {
        this.trafficRoadCoverage = Optional.fromNullable(trafficRoadCoverage);
    }

    @Keep
    void setTravelMode(final String travelMode) {
        this.travelMode = Optional.fromNullable(travelMode);
    }

}
