package com.obsatro.core.maps;

import androidx.annotation.Keep;

import com.obsatro.online.sdk.common.location.LatLng;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A group of clustered markers under a screen point, built by native code: its position and the
 * zoom step needed to split it into single markers.
 */
@Keep
@Getter
@AllArgsConstructor
public class MarkerCluster {
    private final LatLng position;
    private final double unclusterZoomDelta;
}
