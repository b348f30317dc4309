/*
 * Resolves a key to a ValueLoader. A key present in the dynamic map yields a loader that returns
 * that value, even if it is null. Any other key yields a loader that reads the manifest only when
 * asked.
 */
package com.obsatro.online.sdk.common.config;

import android.content.Context;

import com.obsatro.online.sdk.common.config.loader.SingleManifestValueLoader;
import com.obsatro.online.sdk.common.config.loader.ValueLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Configuration values by key: a dynamically given value wins over the manifest's {@code <meta-data>}.
 */
public class Configuration {

    private final Context context;
    private final Map<String, String> dynamicValues;

    public Configuration(Context context, Map<String, String> dynamicValues) {
        this.context = context;
        // Copies the map, so later changes to the caller's map do not change lookups.
        this.dynamicValues = new HashMap<>(dynamicValues);
    }

    public ValueLoader get(String key) {
        if (dynamicValues.containsKey(key)) {
            final String value = dynamicValues.get(key);
            return () -> value;
        }
        return new SingleManifestValueLoader(context, key);
    }
}
