/*
 * Keeps a final reference to the TrafficSettings given at construction.
 */
package com.obsatro.online.sdk.map;

class TrafficSettingsHolder {
    private final TrafficSettings trafficSettings;

    TrafficSettingsHolder(final TrafficSettings trafficSettings) {
        this.trafficSettings = trafficSettings;
    }
}
