package com.obsatro.online.sdk.map.traffic;

import java.io.Serializable;

/**
 * A traffic incident found on the map: a cluster, a flow or a point of interest.
 */
public abstract class TrafficIncident implements Serializable {
    private static final long serialVersionUID = 1L;

    public abstract void accept(TrafficIncidentVisitor visitor);
}
