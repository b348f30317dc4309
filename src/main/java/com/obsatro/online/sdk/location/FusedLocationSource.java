/*
 * Location source backed by the Google Play services fused provider. activate stores the request
 * and connects a GoogleApiClient. onConnected then registers this callback with a
 * FusedLocationProviderClient, but only if the location permissions are granted. Each
 * LocationResult is reduced to its last location and handed to an InternalLocationSource, which
 * holds the listener list and passes the fix on. deactivate undoes this in order: it unregisters
 * updates, clears the listeners and then disconnects.
 */
package com.obsatro.online.sdk.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.obsatro.online.sdk.common.permission.AndroidPermissionChecker;
import com.obsatro.online.sdk.common.util.Contextable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

@Keep
public class FusedLocationSource extends LocationCallback
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, Contextable, LocationSource {

    /**
     * Application context, used to build the client and the checker and to get a provider client
     * on each request or removal.
     */
    private final Context context;
    /**
     * Null when the client could not be built; each use checks for null, so activation then does
     * nothing and getLastKnownLocation returns null.
     */
    private final GoogleApiClient googleApiClient;
    /**
     * Holds the listeners and passes fixes to them; its activate, deactivate and
     * getLastKnownLocation throw, so only its listener methods are called.
     */
    private InternalLocationSource internalLocationSource;
    /**
     * Sent to the provider client when onConnected registers updates; activate(LocationRequest)
     * replaces it.
     */
    private LocationRequest locationRequest;
    /**
     * Also reassigned inside initGoogleApiClient, both times from the application context.
     */
    private AndroidPermissionChecker locationChecker;

    @Keep
    FusedLocationSource(final Context context) {
        // The default request is the driving preset: high accuracy with a 1 second interval.
        this(context, LocationRequestsFactory.create().createDrivingLocationRequest());
    }

    public FusedLocationSource(final Context context, final LocationRequest locationRequest) {
        super();

        Timber.d("FusedLocationSource created: %s", toString());

        this.context = context.getApplicationContext();
        this.locationChecker = AndroidPermissionChecker.createLocationChecker(context.getApplicationContext());

        this.internalLocationSource = new InternalLocationSource();

        this.locationRequest = locationRequest;
        // This object serves as both connection and failure callback, so a successful connect
        // leads to onConnected and then to registration.
        this.googleApiClient = initGoogleApiClient(context.getApplicationContext(), this, this);
    }

    /**
     * Delegates to the checker; a true result makes requestLocationUpdates skip registration.
     */
    private boolean isAnyPermissionNotGranted() {
        return locationChecker.ifNotAllPermissionGranted();
    }

    private void removeLocationUpdates() {
        Timber.v("removeLocationUpdates()");

        // Unregistering needs a connected client; otherwise this only logs an error.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            final FusedLocationProviderClient locationProviderClient = getFusedLocationProviderClient();

            // The provider client matches the callback by identity, so this must be the same
            // instance that was registered.
            locationProviderClient.removeLocationUpdates(FusedLocationSource.this);

            Timber.v("Location updates listener removed");
        } else {
            Timber.e("setup removeLocationUpdates locationListener ");
        }
    }

    @SuppressLint("MissingPermission")
    private void requestLocationUpdates() {
        Timber.v("requestLocationUpdates()");

        // Registration needs a connected client and no missing permission; if either fails nothing
        // is registered, and this method runs only from onConnected.
        if (googleApiClient != null
                && googleApiClient.isConnected() && !isAnyPermissionNotGranted()) {
            final FusedLocationProviderClient locationProviderClient = getFusedLocationProviderClient();

            // Callbacks arrive on the main looper, so listeners run on the UI thread.
            locationProviderClient.requestLocationUpdates(locationRequest,
                    FusedLocationSource.this, Looper.getMainLooper());

            Timber.v("Location updates listener added");
        }
    }

    // =============================================================================================
    // ===== LocationSource
    // =============================================================================================

    @Override
    public void activate() {
        Timber.v("activate()");

        // Reuses the request already stored, which is the one passed to the constructor unless a
        // later activate changed it.
        activate(locationRequest);
    }

    public void activate(LocationRequest locationRequest) {
        Timber.d("FusedLocationSource activated with: " + locationRequest.toString());

        // The request is stored before connecting so that onConnected uses it. If the client is
        // already connected, only the stored request changes here, because registration happens
        // only in onConnected.
        this.locationRequest = locationRequest;

        // connect is asynchronous; registration follows in onConnected.
        if (googleApiClient != null && !googleApiClient.isConnected()) {
            googleApiClient.connect();
        }
    }

    @Override
    public void addLocationUpdateListener(LocationUpdateListener listener) {
        internalLocationSource.addLocationUpdateListener(listener);
    }

    @Override
    public void deactivate() {
        // toString is called on locationRequest, so it must not be null here.
        Timber.d("FusedLocationSource deactivated for: %s", locationRequest.toString());

        // Updates are removed first, while the client is still connected, because
        // removeLocationUpdates needs a connected client.
        removeLocationUpdates();
        internalLocationSource.removeAllLocationUpdateListeners();

        // This covers a connection still in progress as well as an established one.
        if (googleApiClient != null
                && (googleApiClient.isConnected() || googleApiClient.isConnecting())) {
            googleApiClient.disconnect();
        }
    }

    @Override
    public List<LocationUpdateListener> getAllLocationUpdateListeners() {
        return internalLocationSource.getAllLocationUpdateListeners();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @VisibleForTesting
    @NotNull
    protected FusedLocationProviderClient getFusedLocationProviderClient() {
        // Asks the library for a provider client on every call; protected so tests can substitute
        // one.
        return LocationServices.getFusedLocationProviderClient(getContext());
    }

    @SuppressLint("MissingPermission")
    @Override
    public Location getLastKnownLocation() {
        // Nothing is cached here, unlike BasicLocationSource, so without a connected client there
        // is no fix to return.
        if (googleApiClient == null || !googleApiClient.isConnected()) {
            return null;
        }
        // Asks the fused API through the connected client; the result can be null when the system
        // has no fix.
        Location location =
                LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        Timber.d("last location " + location);
        return location;
    }

    GoogleApiClient initGoogleApiClient(final Context context, final GoogleApiClient.ConnectionCallbacks connectionCallbacks, final GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // Replaces the checker set in the constructor with one built from the context passed in.
        locationChecker = AndroidPermissionChecker.createLocationChecker(context);

        // Any exception while building the client gives null, which every caller treats as having
        // no fused client.
        try {
            return new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(connectionCallbacks)
                    .addOnConnectionFailedListener(onConnectionFailedListener)
                    .build();
        } catch (Exception e) {
            Timber.e("It was not possible to init GoogleApiClient.");

            return null;
        }
    }

    // =============================================================================================
    // ===== GoogleApiClient.ConnectionCallbacks
    // =============================================================================================

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Timber.d("FusedLocationSource onConnected started.");

        // This is the only place updates are registered, so each successful connection registers
        // them again.
        this.requestLocationUpdates();
    }

    // =============================================================================================
    // ===== GoogleApiClient.OnConnectionFailedListener
    // =============================================================================================

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Failure is only logged; no other source is started, so listeners get no fixes.
        Timber.d("FusedLocationSource onConnectionFailed started.");
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Suspension is only logged; updates are not registered again here.
        Timber.d("FusedLocationSource onConnectionSuspended started.");
    }

    // =============================================================================================
    // ===== LocationCallback
    // =============================================================================================

    @Override
    public void onLocationAvailability(LocationAvailability availability) {
        super.onLocationAvailability(availability);

        Timber.d("onLocationAvailability %s", availability.isLocationAvailable());
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes are not filtered here, unlike BasicLocationSource; each one reaches every
        // listener.
        internalLocationSource.onLocationChanged(location);
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        // Only the last location of a batch is forwarded; earlier fixes in the same result never
        // reach listeners.
        onLocationChanged(locationResult.getLastLocation());
    }

    @Override
    public void removeAllLocationUpdateListeners() {
        internalLocationSource.removeAllLocationUpdateListeners();
    }

    @Override
    public void removeLocationUpdateListener(LocationUpdateListener listener) {
        internalLocationSource.removeLocationUpdateListener(listener);
    }
}
