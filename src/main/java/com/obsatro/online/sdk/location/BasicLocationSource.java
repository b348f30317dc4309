/*
 * Location source built on the platform LocationManager. activate registers this object for
 * network, GPS and passive provider updates. Each incoming fix is checked by
 * LocationSourceHelper.isBetterLocation against the last fix that was accepted. Only winning fixes
 * go to listeners and are remembered, so getLastKnownLocation returns the best fix seen since
 * construction instead of querying the system.
 */
package com.obsatro.online.sdk.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * A location source that uses the standard Location services available on a device.
 * <p>
 * It is instantiated by the method {@link LocationSourceFactory}
 */
public class BasicLocationSource extends AbstractLocationSource {

    /**
     * Minimum time between updates asked of each provider; the distance argument sent with it is
     * 0, so distance moved does not limit updates.
     */
    static final long updateIntervalMillis = TimeUnit.SECONDS.toMillis(5);
    private final LocationSourceHelper locationHelper = new LocationSourceHelper();
    private final LocationManager locationManager;
    private Location lastLocation;

    public BasicLocationSource(Context context) {
        super();

        Timber.d("BasicLocationSource created: %s", toString());

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void activate() {
        Timber.v("activate()");

        // All three providers report to this same object, so their fixes compete with each other
        // in isBetterLocation.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, updateIntervalMillis, 0, this);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, updateIntervalMillis, 0, this);
        locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, updateIntervalMillis, 0, this);
    }

    @Override
    public void deactivate() {
        Timber.v("deactivate()");

        locationManager.removeUpdates(this);
        // Deactivating also drops every listener, so a later activate delivers to no one until
        // listeners are added again.
        removeAllLocationUpdateListeners();
    }

    @SuppressLint("MissingPermission")
    @Nullable
    @Override
    public Location getLastKnownLocation() {
        Timber.v("getLastKnownLocation() , %s", this.lastLocation);

        return this.lastLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        Timber.v("onLocationChanged(location = " + location + ")");

        if (locationHelper.isBetterLocation(location, this.lastLocation)) {
            // Listeners are notified before lastLocation is replaced, so a listener that calls
            // getLastKnownLocation during its callback still sees the previous fix.
            super.onLocationChanged(location);

            this.lastLocation = location;
        }
    }
}
