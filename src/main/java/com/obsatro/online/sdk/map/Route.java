/*
 * Marks an annotation drawn along an ordered, non-null list of coordinates.
 */
package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.location.LatLng;

import java.util.List;

public interface Route extends Annotation {

    @NonNull
    List<LatLng> getCoordinates();
}
