/*
 * Room type converter between a list of TrafficIncidentPoi and one JSON array string, with null
 * mapping to null both ways; each call builds a fresh Gson from GsonFactory.
 */
package com.obsatro.online.sdk.map.traffic;

import androidx.annotation.Nullable;
import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsatro.online.sdk.common.gson.GsonFactory;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

public class TrafficIncidentPoisModelDataConverter implements Serializable {

    /**
     * Room needs this public no-arg constructor to create a converter whose methods are not
     * static.
     */
    public TrafficIncidentPoisModelDataConverter() {
    }

    @TypeConverter
    @Nullable
    public String fromObj(final ArrayList<TrafficIncidentPoi> trafficIncidentPois) {
        if (trafficIncidentPois == null) {
            return null;
        }

        final GsonFactory gsonFactory = new GsonFactory();
        Gson gson = gsonFactory.createGsonSupportOptional();
        Type arrayType = new TypeToken<ArrayList<TrafficIncidentPoi>>() {
        }.getType();
        return gson.toJson(trafficIncidentPois, arrayType);
    }

    @TypeConverter
    @Nullable
    public ArrayList<TrafficIncidentPoi> toObj(final String trafficIncidentPois) {
        if (trafficIncidentPois == null) {
            return null;
        }

        final GsonFactory gsonFactory = new GsonFactory();
        Gson gson = gsonFactory.createGsonSupportOptional();
        Type arrayType = new TypeToken<TrafficIncidentPoi[]>() {
        }.getType();
        // Parsing into TrafficIncidentPoi[] gives Gson a concrete element type; the copy into a
        // new ArrayList makes the result resizable, e.g. three JSON objects give a three-element
        // list.
        TrafficIncidentPoi[] trafficIncidentPoisArray = gson.fromJson(trafficIncidentPois, arrayType);
        return new ArrayList<>(Arrays.asList(trafficIncidentPoisArray));
    }
}
