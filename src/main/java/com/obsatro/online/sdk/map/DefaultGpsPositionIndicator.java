/*
 * Filters location accuracy before passing it to the base GPS indicator. Every setLocation
 * overload leads into the four-argument one. That overload shows the indicator and dims it when
 * accuracy exceeds 1000. It passes the radius on only when it lies in 10 to 1000, and passes 0
 * otherwise.
 */
package com.obsatro.online.sdk.map;

import android.location.Location;

import com.obsatro.online.sdk.common.location.LatLng;

import java.util.Date;

import timber.log.Timber;

public class DefaultGpsPositionIndicator extends BaseGpsPositionIndicator {

    private boolean isGpsInsideRadius(final double accuracy) {
        Timber.v("isGpsInsideRadius(" + accuracy);
        // Both bounds are inclusive, so 10.0 and 1000.0 pass while 9.9 and 1000.1 fail.
        return accuracy >= 10.0
                && accuracy <= 1000.0;
    }

    private boolean isGpsNotAccurate(final double accuracy) {
        final boolean result = accuracy > 1000.0;
        if (result) {
            Timber.v("isGpsNotAccurate(accuracy = " + accuracy + ")");
        }
        return result;
    }

    private double filterAccuracy(final double accuracy) {
        return isGpsInsideRadius(accuracy) ? accuracy : 0.0;
    }

    @Override
    public void setLocation(final Location location) {
        // Uses the fix's bearing as heading, its accuracy as radius and its own timestamp.
        setLocation(new LatLng(location), location.getBearing(), location.getAccuracy(), location.getTime());
    }

    @Override
    public void setLocation(LatLng location, double heading, double radius) {
        // With no time given, the current time in milliseconds is used.
        setLocation(location, heading, radius, new Date().getTime());
    }

    @Override
    public void setLocation(LatLng location, double heading, double radius, long time) {
        final boolean isGpsNotAccurate = isGpsNotAccurate(radius);
        // Example: radius 5 gives 0 undimmed, radius 500 passes 500 undimmed, and radius 1500
        // gives 0 dimmed.
        final double filteredAccuracy = filterAccuracy(radius);

        // Showing and dimming are applied before the location is set.
        super.show();
        super.setDimmed(isGpsNotAccurate);
        super.setLocation(location, heading, filteredAccuracy, time);
    }
}
