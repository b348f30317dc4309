/*
 * Declares the marker operations a map exposes: adding a marker from a MarkerBuilder, finding one
 * by id, position or tag as an Optional, listing all markers, removing one or all, and zooming to
 * fit them.
 */
package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

import com.google.common.base.Optional;
import com.obsatro.online.sdk.common.location.LatLng;

import java.io.Serializable;
import java.util.List;

interface MarkerExtension {

    @NonNull
    Marker addMarker(MarkerBuilder markerBuilder);

    @NonNull
    Optional<Marker> findMarkerByID(long id);

    @NonNull
    Optional<Marker> findMarkerByPosition(LatLng position);

    @NonNull
    Optional<Marker> findMarkerByTag(@NonNull Serializable tag);

    @NonNull
    List<Marker> getMarkers();

    void removeMarker(Marker marker);

    void removeMarkerByID(long id);

    void removeMarkerByTag(Serializable markerTag);

    void removeMarkers();

    void zoomToAllMarkers();
}
