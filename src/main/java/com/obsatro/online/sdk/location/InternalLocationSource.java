/*
 * Listener holder for FusedLocationSource: it inherits list handling and fan-out from
 * AbstractLocationSource. Its three lifecycle methods throw NotOverriddenException, so any call to
 * them fails at once.
 */
package com.obsatro.online.sdk.location;

import android.location.Location;
import android.location.LocationListener;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
class InternalLocationSource extends AbstractLocationSource implements LocationListener, LocationSource {

    InternalLocationSource() {
    }

    @Override
    public void activate() {
        throw new NotOverriddenException();
    }

    @Override
    public void deactivate() {
        throw new NotOverriddenException();
    }

    @Nullable
    @Override
    public Location getLastKnownLocation() {
        throw new NotOverriddenException();
    }

    /**
     * Unchecked, so callers need not declare or catch it.
     */
    @Keep
    static class NotOverriddenException extends RuntimeException {

        NotOverriddenException() {
            super("This method should be overridden in subclass.");
        }
    }
}
