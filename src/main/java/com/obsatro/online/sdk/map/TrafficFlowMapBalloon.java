/*
 * Marker balloon carrying a list of traffic flows; the constructor copies the given list, so later
 * changes to the caller's list do not reach the balloon.
 */
package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;
import androidx.room.TypeConverters;

import com.obsatro.online.sdk.map.traffic.TrafficFlow;
import com.obsatro.online.sdk.map.traffic.TrafficFlowModelDataConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link MarkerBalloon} implementation for {@link TrafficFlow}.
 */
public class TrafficFlowMapBalloon extends BaseMarkerBalloon {

    @TypeConverters(TrafficFlowModelDataConverter.class)
    private final List<TrafficFlow> flows;

    public TrafficFlowMapBalloon(@NonNull List<TrafficFlow> flows) {
        this.flows = new ArrayList<>(flows);
    }

    /**
     * Returns the internal copy itself, so edits made through it change the balloon.
     */
    @NonNull
    public List<TrafficFlow> getList() {
        return flows;
    }
}
