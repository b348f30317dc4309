/*
 * Keeps one list of location update listeners and passes each platform location fix to all of
 * them; subclasses add activation and last-location logic for LocationSource. Add, remove and
 * clear all act on that single list, and onLocationChanged walks a copy of it, so a listener may
 * add or remove listeners during a callback without a ConcurrentModificationException.
 */
package com.obsatro.online.sdk.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public abstract class AbstractLocationSource implements LocationListener, LocationSource {

    /**
     * Duplicates are allowed: a listener added twice is notified twice per fix, and one remove
     * call drops only one occurrence.
     */
    private final List<LocationUpdateListener> listeners = new ArrayList<LocationUpdateListener>();

    @Override
    public void addLocationUpdateListener(LocationUpdateListener listener) {
        Timber.d("addLocationUpdateListener: " + listener);

        // Null is ignored, so onLocationChanged never calls through a null entry.
        if(listener != null){
            listeners.add(listener);
        }
    }

    @Override
    public List<LocationUpdateListener> getAllLocationUpdateListeners() {
        Timber.d("getAllLocationUpdateListeners");

        // This is the live list, not a copy, so changes made through it change who gets notified.
        return listeners;
    }

    @Override
    public void onLocationChanged(final Location location) {
        // The copy is taken once per fix, so a listener added during this loop is first notified
        // on the next fix.
        for (LocationUpdateListener listener: new ArrayList<LocationUpdateListener>(listeners)) {
            Timber.d("onLocationChanged: (%f,%f) +- %f  alt= "
                    + "%f  :: " + listener, location.getLatitude(), location.getLongitude(), location.getAccuracy(), location.getAltitude());
            listener.onLocationChanged(location);
        }
    }

    /**
     * The provider state callbacks do nothing here; only location fixes are forwarded.
     */
    @Override
    public void onProviderDisabled(String s) {}

    @Override
    public void onProviderEnabled(String s) {}

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {}

    @Override
    public void removeAllLocationUpdateListeners() {
        Timber.d("removeAllLocationUpdateListeners");

        listeners.clear();
    }

    @Override
    public void removeLocationUpdateListener(LocationUpdateListener listener) {
        Timber.d("removeLocationUpdateListener: " + listener);

        listeners.remove(listener);
    }
}
