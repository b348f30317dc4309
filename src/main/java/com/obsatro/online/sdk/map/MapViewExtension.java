package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

/**
 * This interface is dedicated for SDK internal purpose only. <b>Never</b> use this interface outside SDK internal code.
 */
interface MapViewExtension {

    /**
     * Allows to get traffic flow settings instance
     */
    @NonNull
    TrafficSettingsReference trafficFlow();

    /**
     * Allows to get traffic flow and traffic incidents settings instance
     */
    @NonNull
    TrafficSettingsHolder trafficFlowAndIncidents();

    /**
     * Allows to get traffic incidents settings instance
     */
    @NonNull
    TrafficSettingsWrapper trafficIncidents();

    /**
     * Never returns null, so callers need no null check.
     */
    @NonNull
    MapTiles tiles();

    /**
     * Never returns null, so callers need no null check.
     */
    @NonNull
    MapLayers layers();

    /**
     * Allows to activate 2D perspective mode.
     */
    void set2DMode();

    /**
     * Allows to activate 2.5D perspective mode.
     */
    void set25DMode();

    /**
     * Allows to activate 3D perspective mode.
     */
    void set3DMode();

    /**
     * Turns traffic off.
     */
    void trafficOff();

    /**
     * Reports the perspective mode selected through set2DMode, set25DMode or set3DMode.
     */
    boolean is2D();
}
