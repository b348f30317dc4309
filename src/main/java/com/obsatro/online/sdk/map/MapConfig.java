/*
 * Mutable holder for cache and asset paths, the online map and traffic keys, and style overrides;
 * Lombok generates the accessors, equals and hashCode.
 */
package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
public class MapConfig {

    private String cachePath;

    private String assetPath;

    private String onlineMapsKey;

    private String onlineTrafficKey;

    private Map<StyleProperty, String> stylePropertyStringMap = new HashMap<>();

    public MapConfig(String cachePath, String assetPath, String onlineMapsKey, String onlineTrafficKey) {
        this.cachePath = cachePath;
        this.assetPath = assetPath;
        this.onlineMapsKey = onlineMapsKey;
        this.onlineTrafficKey = onlineTrafficKey;
    }

    @NonNull
    public MapConfig setStyleProperty(StyleProperty key, String value) {
        // Setting the same key again overwrites the previous value, and returning this lets calls
        // be chained.
        this.stylePropertyStringMap.put(key, value);
        return MapConfig.this;
    }
}
