package com.obsatro.online.sdk.common.config.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the value of one {@code <meta-data>} entry of the application's manifest.
 */
public class SingleManifestValueLoader implements ValueLoader {

    private final Context context;
    private final String key;

    public SingleManifestValueLoader(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    /**
     * @return the manifest value under the key, or null when the manifest has none
     */
    @Override
    public String getValue() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Cannot read the manifest of " + context.getPackageName(), e);
        }
    }
}
