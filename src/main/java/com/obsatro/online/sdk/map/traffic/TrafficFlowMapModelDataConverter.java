/*
 * Room type converter that stores a TrafficFlowMapBalloon in one text column as JSON and reads it
 * back, using the Gson from GsonFactory.createGsonSupportOptional in both directions so the
 * written and read formats match.
 */
package com.obsatro.online.sdk.map.traffic;

import androidx.annotation.Nullable;
import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsatro.online.sdk.common.gson.GsonFactory;
import com.obsatro.online.sdk.map.TrafficFlowMapBalloon;

import java.io.Serializable;
import java.lang.reflect.Type;

public class TrafficFlowMapModelDataConverter implements Serializable {

    /**
     * Room creates converters with non-static methods through a public no-arg constructor.
     */
    public TrafficFlowMapModelDataConverter() {
    }

    @TypeConverter
    @Nullable
    public String fromObj(final TrafficFlowMapBalloon trafficFlowMapBalloon) {
        // Null maps to null both ways, so a missing balloon is stored as a null column.
        if (trafficFlowMapBalloon == null) {
            return null;
        }

        final GsonFactory gsonFactory = new GsonFactory();
        Gson gson = gsonFactory.createGsonSupportOptional();
        Type arrayType = new TypeToken<TrafficFlowMapBalloon>() {
        }.getType();
        return gson.toJson(trafficFlowMapBalloon, arrayType);
    }

    @TypeConverter
    @Nullable
    public TrafficFlowMapBalloon toObj(final String trafficFlowMapBalloon) {
        if (trafficFlowMapBalloon == null) {
            return null;
        }

        final GsonFactory gsonFactory = new GsonFactory();
        Gson gson = gsonFactory.createGsonSupportOptional();
        Type arrayType = new TypeToken<TrafficFlowMapBalloon>() {
        }.getType();
        return gson.fromJson(trafficFlowMapBalloon, arrayType);
    }
}
