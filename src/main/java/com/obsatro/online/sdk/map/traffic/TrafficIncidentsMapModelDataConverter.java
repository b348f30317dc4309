/*
 * Room type converter that stores a TrafficIncidentsMapBalloon as one JSON string and reads it
 * back with the same Gson setup, so both directions share one format.
 */
package com.obsatro.online.sdk.map.traffic;

import androidx.annotation.Nullable;
import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsatro.online.sdk.common.gson.GsonFactory;
import com.obsatro.online.sdk.map.TrafficIncidentsMapBalloon;

import java.io.Serializable;
import java.lang.reflect.Type;

public class TrafficIncidentsMapModelDataConverter implements Serializable {

    public TrafficIncidentsMapModelDataConverter() {
    }

    @TypeConverter
    @Nullable
    public String fromObj(final TrafficIncidentsMapBalloon trafficIncidentsMapBalloon) {
        // A null balloon is stored as a null column, and a null column reads back as null rather
        // than an empty balloon.
        if (trafficIncidentsMapBalloon == null) {
            return null;
        }

        final GsonFactory gsonFactory = new GsonFactory();
        Gson gson = gsonFactory.createGsonSupportOptional();
        // The type is a plain class, so this token is the same as
        // TrafficIncidentsMapBalloon.class.
        Type arrayType = new TypeToken<TrafficIncidentsMapBalloon>() {
        }.getType();
        return gson.toJson(trafficIncidentsMapBalloon, arrayType);
    }

    @TypeConverter
    @Nullable
    public TrafficIncidentsMapBalloon toObj(final String trafficIncidentsMapBalloon) {
        if (trafficIncidentsMapBalloon == null) {
            return null;
        }

        final GsonFactory gsonFactory = new GsonFactory();
        Gson gson = gsonFactory.createGsonSupportOptional();
        Type arrayType = new TypeToken<TrafficIncidentsMapBalloon>() {
        }.getType();
        return gson.fromJson(trafficIncidentsMapBalloon, arrayType);
    }
}
