/*
 * A location source that never tracks anything. On activation it reports one blank location to the
 * listener given to the constructor, and it has no last known location.
 */
package com.obsatro.online.sdk.map;

import android.location.Location;

import com.obsatro.online.sdk.location.AbstractLocationSource;
import com.obsatro.online.sdk.location.LocationUpdateListener;

import timber.log.Timber;

class EmptyLocationSource extends AbstractLocationSource {
    public EmptyLocationSource(LocationUpdateListener listener) {
        super.addLocationUpdateListener(listener);
    }

    @Override
    public void activate() {
        Timber.v("activate()", new Object[0]);
        // The Location carries only a provider name; its coordinates keep their default of zero.
        super.onLocationChanged(new Location("empty"));
    }

    @Override
    public void deactivate() {
        Timber.v("deactivate()", new Object[0]);
    }

    @Override
    public Location getLastKnownLocation() {
        return null;
    }
}
