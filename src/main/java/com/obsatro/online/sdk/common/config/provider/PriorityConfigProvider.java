/*
 * Holds the context and the dynamic values, and builds a new Configuration on each
 * provideConfiguration call. That Configuration copies the values at the moment of the call.
 */
package com.obsatro.online.sdk.common.config.provider;

import android.content.Context;

import com.obsatro.online.sdk.common.config.Configuration;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides the {@link Configuration}: values given at run time first, then the manifest.
 */
public class PriorityConfigProvider {

    private final Context context;
    private final Map<String, String> dynamicValues;

    private PriorityConfigProvider(Context context, Map<String, String> dynamicValues) {
        this.context = context;
        // The map is kept by reference: changes the caller makes before provideConfiguration are
        // seen, later ones are not.
        this.dynamicValues = dynamicValues;
    }

    public static PriorityConfigProvider createProviderDynamicFirst(Context context, Map<String, String> dynamicValues) {
        // A null map becomes an empty one, so Configuration falls back to the manifest for every
        // key.
        return new PriorityConfigProvider(context,
                dynamicValues == null ? new HashMap<>() : dynamicValues);
    }

    public Configuration provideConfiguration() {
        return new Configuration(context, dynamicValues);
    }
}
