/*
 * Room type converter that stores a list of TrafficIncidentFlow as one JSON array string and
 * rebuilds it, with null mapping to null both ways; both directions use the Gson from
 * createGsonSupportOptional so the formats agree.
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

public class TrafficIncidentFlowsModelDataConverter implements Serializable {

    public TrafficIncidentFlowsModelDataConverter() {
    }

    @TypeConverter
    @Nullable
    public String fromObj(final ArrayList<TrafficIncidentFlow> trafficIncidentFlows) {
        if (trafficIncidentFlows == null) {
            return null;
        }

        final GsonFactory gsonFactory = new GsonFactory();
        Gson gson = gsonFactory.createGsonSupportOptional();
        // The TypeToken keeps the element type past erasure so each entry is written as a
        // TrafficIncidentFlow.
        Type arrayType = new TypeToken<ArrayList<TrafficIncidentFlow>>() {
        }.getType();
        return gson.toJson(trafficIncidentFlows, arrayType);
    }

    @TypeConverter
    @Nullable
    public ArrayList<TrafficIncidentFlow> toObj(final String trafficIncidentFlows) {
        if (trafficIncidentFlows == null) {
            return null;
        }

        final GsonFactory gsonFactory = new GsonFactory();
        Gson gson = gsonFactory.createGsonSupportOptional();
        Type arrayType = new TypeToken<TrafficIncidentFlow[]>() {
        }.getType();
        // Reading goes through an array type, then into a new ArrayList because Arrays.asList
        // alone would be fixed-size.
        TrafficIncidentFlow[] trafficIncidentFlowArray = gson.fromJson(trafficIncidentFlows, arrayType);
        return new ArrayList<>(Arrays.asList(trafficIncidentFlowArray));
    }
}
