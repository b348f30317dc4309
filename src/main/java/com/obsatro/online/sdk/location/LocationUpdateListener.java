package com.obsatro.online.sdk.location;

import android.location.Location;

/**
 * Told about every new location of a {@link LocationSource}.
 */
public interface LocationUpdateListener {

    void onLocationChanged(Location location);
}
