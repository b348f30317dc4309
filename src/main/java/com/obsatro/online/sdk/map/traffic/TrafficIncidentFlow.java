package com.obsatro.online.sdk.map.traffic;

import androidx.annotation.Keep;

import com.google.common.collect.ImmutableList;
import com.obsatro.online.sdk.common.location.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * TrafficIncidentFlow.
 * <p>
 * Contains all information related to the incident that is represented as a line, that is, an incident spanning across along roads and/or highways.
 */
public class TrafficIncidentFlow extends BaseTrafficIncident implements Serializable {

    /**
     * Changing this value breaks deserializing flows serialized earlier.
     */
    private static final long serialVersionUID = 1203856510870390142L;

    /**
     * Geometry.
     * <p>
     * List of geographic coordinates which together form the lines displaying the incidents and main roads where the incidents occur.
     */
    private List<LatLng> geometry = new ArrayList<>();

    /**
     * Get geometry.
     * <p>
     * List of geographic coordinates which together form the lines displaying the incidents and main roads where the incidents occur.
     *
     * @return geometry
     */
    public ImmutableList<LatLng> getGeometry() {
        // Each call returns a fresh immutable copy, so later additions do not appear in earlier
        // copies. ImmutableList rejects null elements, so a null added before makes this throw
        // NullPointerException.
        return ImmutableList.copyOf(geometry);
    }

    @Keep
    protected void addCoordinatesToGeometry(final LatLng coordinates) {
        // Points keep insertion order, and that order is the order of the geometry.
        geometry.add(coordinates);
    }

    @Override
    public void accept(final TrafficIncidentVisitor visitor) {
        visitor.visit(this);
    }
}
