package com.obsatro.online.sdk.map.model;

import lombok.Builder;
import lombok.Getter;

/**
 * Map view port model class.
 */
@Builder
public class MapViewPort {
    /**
     * Focal latitude from where the camera will look at.
     */
    @Getter
    private float focalLatitude;

    /**
     * Focal longitude from where the camera will look at.
     */
    @Getter
    private float focalLongitude;

    /**
     * Zoom level of the map camera.
     */
    @Getter
    private double zoomLevel;

    /**
     * Perspective ratio used to define the map camera tilt.
     */
    @Getter
    private float perspectiveRatio;

    /**
     * Yaw of the map camera in degrees.
     */
    @Getter
    private float yawDegrees;
}
