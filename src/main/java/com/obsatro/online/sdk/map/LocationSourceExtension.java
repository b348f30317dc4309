package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.location.LocationSource;
import com.obsatro.online.sdk.location.LocationUpdateListener;

/**
 * Package-private contract for the map's location handling. Per the contract below,
 * getLocationSource returns the default source until a custom one has been set. Listeners receive
 * location updates until they are removed.
 */
interface LocationSourceExtension {

    /**
     * Set Location Source
     *
     * @param locationSource new source of device location
     */
    void setLocationSource(@NonNull LocationSource locationSource);

    /**
     * Get Location Source. If no custom location source was provided earlier then it returns
     * default location source.
     *
     * @return source of device location
     */
    @NonNull
    LocationSource getLocationSource();

    /**
     * Add a Location Update Listener.
     *
     * @param locationUpdateListener provided listener to receive updated information about location
     */
    void addLocationUpdateListener(@NonNull LocationUpdateListener locationUpdateListener);

    /**
     * Remove a Location Update Listener.
     *
     * @param locationUpdateListener provided listener
     */
    void removeLocationUpdateListener(@NonNull LocationUpdateListener locationUpdateListener);

    /**
     * Get Default Location Source
     *
     * @return source of device location
     */
    @NonNull
    LocationSource getDefaultLocationSource();
}
