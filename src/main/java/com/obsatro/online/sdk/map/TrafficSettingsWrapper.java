/*
 * Holds the TrafficSettings passed to its constructor in a final field.
 */
package com.obsatro.online.sdk.map;

class TrafficSettingsWrapper {
    private final TrafficSettings trafficSettings;

    TrafficSettingsWrapper(final TrafficSettings trafficSettings) {
        this.trafficSettings = trafficSettings;
    }
}
