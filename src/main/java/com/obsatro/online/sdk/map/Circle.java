/*
 * Declares a map circle overlay with a non-null center position, outline color, fill flag, radius
 * and line width.
 */
package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.location.LatLng;

public interface Circle extends Overlay, MapPoint {

    int getOutlineColor();

    @Override
    @NonNull
    LatLng getPosition();
    boolean isFill();

    double getRadius();

    float getWidth();
}
