package com.obsatro.online.sdk.map;

import android.location.Location;

import com.google.common.base.Preconditions;
import com.obsatro.online.sdk.common.func.FuncUtils;
import com.obsatro.online.sdk.location.LocationUpdateListener;

/**
 * An internal implementation of the {@link LocationUpdateListener} hiding the
 * GPS position indicator every time a new {@link Location} is received.
 */
class GpsLocationListener implements LocationUpdateListener {

    private TomtomMap map;

    public GpsLocationListener(TomtomMap map) {
        // A null map fails here rather than on the first location update.
        Preconditions.checkNotNull(map);
        this.map = map;
    }

    private static void hideIndicator(GpsIndicator indicator) {
        indicator.hide();
    }

    /**
     * Hide the GPS position indicator of the map, if present.
     */
    @Override
    public void onLocationChanged(Location location) {
        // The location itself is ignored. Each update hides the indicator when the map has one.
        FuncUtils.apply(map.getGpsPositionIndicator(),
                (indicator) -> hideIndicator(indicator)
        );
    }
}
