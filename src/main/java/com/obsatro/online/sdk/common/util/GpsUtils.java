package com.obsatro.online.sdk.common.util;

import android.content.Context;
import android.location.LocationManager;

/**
 * GPS helpers.
 */
public final class GpsUtils {

    private GpsUtils() {
    }

    /**
     * @return whether the device has a GPS provider and it is enabled
     */
    public static boolean canUseGps(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
