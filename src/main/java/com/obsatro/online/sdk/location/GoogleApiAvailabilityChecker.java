package com.obsatro.online.sdk.location;

import android.content.Context;

import androidx.annotation.Keep;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Checks state of Google Play Services availability on Device.
 */
@Keep
class GoogleApiAvailabilityChecker {

    @Keep
    GoogleApiAvailabilityChecker() {
    }

    /**
     * Checks state of Google Play Services availability on Device.
     *
     * @param context Context required by Google Play Services to make checks.
     * @return True if Google Play Services are available on Device, false otherwise.
     */
    @Keep
    boolean isGooglePlayServicesAvailable(final Context context) {
        // Any result other than SUCCESS, including services needing an update or being disabled,
        // counts as unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
