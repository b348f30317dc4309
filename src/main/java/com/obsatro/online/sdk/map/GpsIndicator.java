package com.obsatro.online.sdk.map;

import android.location.Location;

import com.obsatro.online.sdk.common.jni.NativeObject;
import com.obsatro.online.sdk.common.location.LatLng;

import java.io.Serializable;

/**
 * A position indicator drawn on the map: the GPS position indicator and the chevron. It is saved
 * with the map state, so it is Serializable.
 */
public interface GpsIndicator extends NativeObject, Serializable {
    void show();

    void hide();

    boolean isDimmed();

    void setDimmed(boolean dimmed);

    void setLocation(Location location);

    void setLocation(LatLng latLng, double bearingInDegrees, double accuracyInMeters);

    void setLocation(LatLng latLng, double bearingInDegrees, double accuracyInMeters, long timeInMillis);
}
