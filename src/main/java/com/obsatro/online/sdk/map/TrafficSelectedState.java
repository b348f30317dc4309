/*
 * Serializable snapshot of a selected traffic point and the balloon shown for it. Each balloon
 * kind has its own constructor, which fills only that balloon field and leaves the other null. The
 * TypeConverters annotations tell Room how to store the point and each balloon type.
 */
package com.obsatro.online.sdk.map;

import androidx.room.TypeConverters;

import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.map.traffic.TrafficFlowModelDataConverter;
import com.obsatro.online.sdk.map.traffic.TrafficIncidentsMapModelDataConverter;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

public class TrafficSelectedState implements Serializable {

    @Getter
    @Setter
    @TypeConverters(MapStateDataConverters.LatLngDataConverter.class)
    LatLng selectedTrafficPoint;

    @Getter
    @Setter
    @TypeConverters(TrafficFlowModelDataConverter.class)
    TrafficFlowMapBalloon flowMapBalloon;

    @Getter
    @Setter
    @TypeConverters(TrafficIncidentsMapModelDataConverter.class)
    TrafficIncidentsMapBalloon incidentsMapBalloon;

    /**
     * Holds the runtime class name of whichever balloon a constructor received, and is null after
     * the no-argument constructor. Both balloon constructors dereference selectedPoint and the
     * balloon, so null arguments throw.
     */
    String balloonClassName;

    public TrafficSelectedState() {
    }

    public TrafficSelectedState(MapPoint selectedPoint, TrafficFlowMapBalloon flowMapBalloon) {
        this.selectedTrafficPoint = selectedPoint.getPosition();
        this.flowMapBalloon = flowMapBalloon;
        this.balloonClassName = flowMapBalloon.getClass().getName();
    }

    public TrafficSelectedState(MapPoint selectedPoint, TrafficIncidentsMapBalloon incidentsMapBalloon) {
        this.selectedTrafficPoint = selectedPoint.getPosition();
        this.incidentsMapBalloon = incidentsMapBalloon;
        this.balloonClassName = incidentsMapBalloon.getClass().getName();
    }
}
