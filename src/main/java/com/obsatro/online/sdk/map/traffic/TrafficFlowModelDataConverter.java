/*
 * Room type converter that turns a TrafficFlow list into one JSON array string and back, with null
 * mapping to null both ways.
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

public class TrafficFlowModelDataConverter implements Serializable {

    public TrafficFlowModelDataConverter() {
    }

    @TypeConverter
    @Nullable
    public String fromObj(final ArrayList<TrafficFlow> trafficFlows) {
        if (trafficFlows == null) {
            return null;
        }

        final GsonFactory gsonFactory = new GsonFactory();
        Gson gson = gsonFactory.createGsonSupportOptional();
        // The anonymous TypeToken subclass keeps the generic element type, which erasure would
        // drop, so Gson writes each element as a TrafficFlow.
        Type arrayType = new TypeToken<ArrayList<TrafficFlow>>() {
        }.getType();
        return gson.toJson(trafficFlows, arrayType);
    }

    @TypeConverter
    @Nullable
    public ArrayList<TrafficFlow> toObj(final String trafficFlows) {
        if (trafficFlows == null) {
            return null;
        }

        final GsonFactory gsonFactory = new GsonFactory();
        Gson gson = gsonFactory.createGsonSupportOptional();
        Type arrayType = new TypeToken<TrafficFlow[]>() {
        }.getType();
        TrafficFlow[] trafficFlowsArray = gson.fromJson(trafficFlows, arrayType);
        // Arrays.asList is fixed-size, so copying into a new ArrayList gives callers a resizable
        // list; e.g. a two-element JSON array yields an ArrayList of size 2.
        return new ArrayList<>(Arrays.asList(trafficFlowsArray));
    }
}
