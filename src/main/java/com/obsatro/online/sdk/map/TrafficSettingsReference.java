/*
 * Stores the passed TrafficSettings in a final field, nothing more.
 */
package com.obsatro.online.sdk.map;

class TrafficSettingsReference {
    private final TrafficSettings trafficSettings;

    TrafficSettingsReference(final TrafficSettings trafficSettings) {
        this.trafficSettings = trafficSettings;
    }

}
