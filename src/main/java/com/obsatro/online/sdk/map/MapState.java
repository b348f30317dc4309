/*
 * Maps one saved map state to a row of the map_state table: list and settings fields become JSON
 * text through the converter named on each field, while strings, the flag and the native handle
 * are stored as they are; the DAO finds and deletes rows by nativeMapHandle.
 */
package com.obsatro.online.sdk.map;

import androidx.annotation.Keep;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.obsatro.core.maps.gestures.GesturesDetectionSettings;

import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;

/**
 * MapState class is used to store the map state of a native map handle so that it can be recovered.
 */

@Keep
@Entity(tableName = "map_state")
class MapState {
    /**
     * Zero means not yet stored: the insert turns 0 into NULL so SQLite assigns a new id, while a
     * nonzero id makes the insert replace that row.
     */
    @PrimaryKey(autoGenerate = true)
    @Getter
    @Setter
    private int id;

    @TypeConverters(MapStateDataConverters.MarkersDataConverter.class)
    ArrayList<Marker> markers = new ArrayList<>();

    @TypeConverters(MapStateDataConverters.OverlaysDataConverter.class)
    ArrayList<Overlay> overlays = new ArrayList<>();

    @TypeConverters(MapStateDataConverters.RoutesDataConverter.class)
    ArrayList<Route> routes = new ArrayList<>();

    @TypeConverters(MapStateDataConverters.GestureDetectionSettingsDataConverter.class)
    GesturesDetectionSettings gesturesDetectionSettings;

    @TypeConverters(MapStateDataConverters.ChevronDataConverter.class)
    ArrayList<Chevron> chevrons = new ArrayList<>();

    @TypeConverters(MapStateDataConverters.TrafficSelectedStateModelDataConverter.class)
    TrafficSelectedState trafficSelectedState;

    String gpsIndicator;

    String gpsIndicatorType;

    boolean myLocationEnabled;

    /**
     * Lookup key for the DAO; it has no unique constraint, so several rows can share one value.
     */
    long nativeMapHandle;
}
