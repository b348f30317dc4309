/*
 * Decides whether a new fix should replace the current best one, judging first by age, then by
 * accuracy, then by provider. BasicLocationSource calls isBetterLocation for each incoming fix
 * against the last fix it accepted.
 */
package com.obsatro.online.sdk.location;

import android.location.Location;

import androidx.annotation.Keep;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

@Keep
class LocationSourceHelper {

    /**
     * Within this window fixes are compared on accuracy; outside it, age alone decides.
     */
    private static final long TWO_MINUTES = TimeUnit.MINUTES.toMillis(2);

    private boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }

        return provider1.equals(provider2);
    }

    @Keep
    boolean isBetterLocation(Location location, Location currentBestLocation) {
        Timber.v("isBetterLocation(location = " + location + ", currentBestLocation = " + currentBestLocation + ")");

        if (currentBestLocation == null) {
            Timber.v("No previous location found");

            return true;
        }

        // Example: a fix 150000 ms after the best gives 150000 > 120000 and wins whatever its
        // accuracy; one 150000 ms before the best loses.
        final long timeDelta = location.getTime() - currentBestLocation.getTime();

        final boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        final boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        final boolean isNewer = timeDelta > 0;

        if (isSignificantlyNewer) {
            Timber.v("Current location is significantly newer");

            return true;
        }

        if (isSignificantlyOlder) {
            Timber.v("Current location is significantly older");

            return false;
        }

        // Accuracy is a radius, so a larger value is worse; the cast truncates toward zero, so a
        // fix 0.5 better counts as equal.
        final int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());

        final boolean isLessAccurate = accuracyDelta > 0;
        final boolean isMoreAccurate = accuracyDelta < 0;
        final boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        final boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

        // Example inside the window, with the best at 20 and a newer fix from the same provider:
        // 230 gives delta 210 > 200 and is rejected, while 100 gives 80 and is accepted. An older
        // fix wins only if it is more accurate.
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else return isNewer && !isSignificantlyLessAccurate && isFromSameProvider;
    }
}
