/*
 * Holds the six strings a search service is built from, set once through the Lombok builder and
 * exposed as public final fields.
 */
package com.obsatro.online.sdk.search;

import lombok.Builder;

public class OnlineSearchServiceConfiguration {
    public final String endpoint;
    public final String apiVersion;
    public final String apiKey;
    public final String sdkVersion;
    public final String applicationClientId;
    public final String applicationClientVer;

    /**
     * The constructor is package-private, so code outside the package builds instances only
     * through builder(), and any builder field left unset stays null.
     */
    @Builder
    OnlineSearchServiceConfiguration(String endpoint,
                                     String apiVersion,
                                     String apiKey,
                                     String sdkVersion,
                                     String applicationClientId,
                                     String applicationClientVer) {
        this.endpoint = endpoint;
        this.apiVersion = apiVersion;
        this.apiKey = apiKey;
        this.sdkVersion = sdkVersion;
        this.applicationClientId = applicationClientId;
        this.applicationClientVer = applicationClientVer;
    }

    @Override
    public String toString() {
        // apiKey is left out of this text, so logging a configuration does not print the key.
        return "OnlineSearchServiceConfiguration{" +
                "endpoint='" + endpoint + '\'' +
                ", apiVersion='" + apiVersion + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", applicationClientId='" + applicationClientId + '\'' +
                ", applicationClientVer='" + applicationClientVer + '\'' +
                '}';
    }
}
