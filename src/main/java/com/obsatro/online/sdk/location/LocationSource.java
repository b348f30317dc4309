package com.obsatro.online.sdk.location;

import android.location.Location;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Represents a source of location. Simple {@link android.location.LocationManager} and any of its alternatives
 * can serve for producing the information about device location.
 */
public interface LocationSource {

    /**
     * Activates the location source. This method must be called before {@link #getLastKnownLocation()} is called.
     */
    void activate();

    /**
     * Adds listener to be notified on new location events.
     *
     * @param listener listener to notify.
     */
    void addLocationUpdateListener(LocationUpdateListener listener);

    /**
     * Deactivates the location source. After this call no more requests for updating location
     * information will be sent and no more location update notifications events
     * will be sent.
     */
    void deactivate();

    /**
     * @return all subscribed listeners
     */
    List<LocationUpdateListener> getAllLocationUpdateListeners();

    /**
     * Gets the last location update from this source. May be null if it has not been activated,
     * or no location information could be found.
     *
     * @return last location information. Null if no previous updates.
     */
    @Nullable
    Location getLastKnownLocation();

    /**
     * Common method for all incoming location events.
     *
     * @param location Updated location.
     */
    void onLocationChanged(Location location);

    /**
     * Remove all subscribed listeners
     */
    void removeAllLocationUpdateListeners();

    /**
     * Removes listener to notifying.
     *
     * @param listener listener to remove.
     */
    void removeLocationUpdateListener(LocationUpdateListener listener);
}
