package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

import com.google.common.base.MoreObjects;
import com.obsatro.online.sdk.common.location.LatLng;

import lombok.Builder;
import lombok.Getter;

/**
 * A {@code CameraPosition} is immutable and represents the camera's viewpoint.
 * It defines the center of the viewport in terms of the geographic centre of
 * what the camera is looking at, including the zoom level, the direction
 * (bearing) and angle (pitch).
 */
@Getter
@Builder(builderMethodName = "hiddenBuilder")
public class CameraPosition {
    private double focusLatitude;
    private double focusLongitude;
    /**
     * If the builder never sets zoom, pitch, bearing and animationDuration, they stay -1.
     */
    @Builder.Default
    private double zoom = -1;
    @Builder.Default
    private double pitch = -1;
    @Builder.Default
    private double bearing = -1;
    @Builder.Default
    private int animationDuration = -1;

    /**
     * Lombok's build() calls this constructor with the fields in declaration order, so the
     * parameter order must match the field order.
     */
    CameraPosition(final double lat, final double lng,
                   final double zoom, final double pitch, final double bearing,
                   int animationDuration) {
        this.focusLatitude = lat;
        this.focusLongitude = lng;
        this.zoom = zoom;
        this.pitch = pitch;
        this.bearing = bearing;
        this.animationDuration = animationDuration;
    }

    /**
     * Only entry point for the builder. focus must not be null, because its coordinates are read
     * at once.
     */
    public static CameraPositionBuilder builder(LatLng focus) {
        return hiddenBuilder()
                .focusLatitude(focus.getLatitude())
                .focusLongitude(focus.getLongitude());
    }

    @Override
    @NonNull
    public String toString() {
        // Pitch and animationDuration are left out. Example: CameraPosition{(=52.0,  , =4.0, )
        // zoom=10.0, bearing=-1.0}.
        return MoreObjects.toStringHelper(this)
                .add("(", focusLatitude).add(" , ", focusLongitude).add(") zoom", zoom)
                .add("bearing", bearing)
                .toString();
    }
}
