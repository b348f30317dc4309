package com.obsatro.online.sdk.common.config.loader;

/**
 * Loads one configuration value.
 */
public interface ValueLoader {

    /**
     * @return the value, or null when it is not configured
     */
    String getValue();
}
