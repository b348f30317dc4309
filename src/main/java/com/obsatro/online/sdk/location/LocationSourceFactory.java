package com.obsatro.online.sdk.location;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.LocationRequest;
import com.obsatro.online.sdk.annotations.DeprecatedSince;

import timber.log.Timber;

/**
 * Chooses between the fused and the platform location source depending on Play services
 * availability.
 */
@Deprecated
@DeprecatedSince(month = 7, year = 2019)
public class LocationSourceFactory {

    @NonNull
    @VisibleForTesting
    BasicLocationSource createBasicLocationSource(Context context, LocationUpdateListener locationUpdateListener) {
        BasicLocationSource basicLocationSource = new BasicLocationSource(context);
        // Both sources ignore a null listener, so the returned source then starts with no
        // listeners.
        basicLocationSource.addLocationUpdateListener(locationUpdateListener);

        return basicLocationSource;
    }

    @NonNull
    @VisibleForTesting
    FusedLocationSource createFusedLocationSource(Context context, LocationUpdateListener locationUpdateListener, LocationRequest locationRequest) {
        // The source is not activated here; callers must call activate before updates flow.
        FusedLocationSource fusedLocationSource = new FusedLocationSource(context, locationRequest);
        fusedLocationSource.addLocationUpdateListener(locationUpdateListener);

        return fusedLocationSource;
    }

    @VisibleForTesting
    boolean isGooglePlayServicesAvailable(Context context) {
        // Any result other than SUCCESS selects BasicLocationSource.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * Creates the default location provider source for the platform.
     * At the moment only supported default location provider is Google Play services
     * Fused location provider. If Google Play services are not available, a simple location source,
     * with restricted functionality and fewer features such as accuracy limitations is issued.
     *
     * @param context Context needed for determining Google Play services availability.
     * @param locationUpdateListener Listener to be notified on new location events.
     * @return location source providing location updates through the given location listener.
     */
    @NonNull
    public LocationSource createDefaultLocationSource(Context context, LocationUpdateListener locationUpdateListener) {
        Timber.v("createDefaultLocationSource(context = " + context + ", locationUpdateListener = " + locationUpdateListener + ")");

        // The choice is made once, at creation. A later change in Play services state does not
        // switch the source.
        if (isGooglePlayServicesAvailable(context)) {
            Timber.d("Google Play Services available. Using FusedLocationSource.");

            // Uses the driving request: high accuracy with a 1 s interval.
            return createFusedLocationSource(context, locationUpdateListener, LocationRequestsFactory.create().createDrivingLocationRequest());
        }

        Timber.d("Google Play Services unavailable. Using BasicLocationSource.");

        return createBasicLocationSource(context, locationUpdateListener);
    }

    /**
     * Creates the default location provider source for the platform using the given location request
     * for the {@link com.google.android.gms.location.FusedLocationProviderClient}. If Google Play services
     * are not available, a simple location source, with restricted functionality and fewer features
     * such as accuracy limitations is issued.
     * @param context Context needed for determining Google Play services availability.
     * @param locationUpdateListener Listener to be notified on new location events.
     * @param locationRequest Requirements for location detection.
     * @return location source providing location updates through the given location listener.
     */
    @NonNull
    public LocationSource createDefaultLocationSource(Context context, LocationUpdateListener locationUpdateListener, LocationRequest locationRequest) {
        Timber.v("createDefaultLocationSource(context = " + context + ", locationUpdateListener = " + locationUpdateListener + ", locationRequest = " + locationRequest + ")");

        if (isGooglePlayServicesAvailable(context)) {
            Timber.d("Google Play Services available. Using FusedLocationSource.");

            // locationRequest is used only on this path. BasicLocationSource ignores it and keeps
            // its fixed 5 s interval on all three providers.
            return createFusedLocationSource(context, locationUpdateListener, locationRequest);
        }

        Timber.d("Google Play Services unavailable. Using BasicLocationSource.");

        return createBasicLocationSource(context, locationUpdateListener);
    }
}
