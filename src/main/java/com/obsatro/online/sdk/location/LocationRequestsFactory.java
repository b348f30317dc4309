/*
 * Builds LocationRequest presets for the fused provider: driving (high accuracy, 1 second), map
 * (high accuracy, 5 seconds) and search (no-power priority, 5 seconds). The factory holds no
 * state, and each method returns a new request.
 */
package com.obsatro.online.sdk.location;

import androidx.annotation.NonNull;

import com.google.android.gms.location.LocationRequest;

import java.util.concurrent.TimeUnit;

public class LocationRequestsFactory {

    /**
     * Interval shared by the map and search presets.
     */
    static final long mapIntervalMillis = TimeUnit.SECONDS.toMillis(5);
    static final long drivingIntervalMillis = TimeUnit.SECONDS.toMillis(1);

    /**
     * Package-private, so outside code goes through create.
     */
    LocationRequestsFactory() {
    }

    public static LocationRequestsFactory create() {
        return new LocationRequestsFactory();
    }

    @NonNull
    public LocationRequest createDrivingLocationRequest() {
        return LocationRequest
                .create()
                // this is used for driving - 1 second interval
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(drivingIntervalMillis);
    }

    @NonNull
    public LocationRequest createMapLocationRequest() {
        return LocationRequest
                .create()
                // this is used for Map - 5 second interval
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(mapIntervalMillis);
    }

    @NonNull
    public LocationRequest createSearchLocationRequest() {
        // With no-power priority this request computes no fixes of its own and only receives
        // locations that other clients cause, so updates may come less often than the interval.
        return LocationRequest
                .create()
                // any location - to use what pre-cached by the system
                .setPriority(LocationRequest.PRIORITY_NO_POWER)
                .setInterval(mapIntervalMillis);
    }
}
