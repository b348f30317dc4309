/*
 * Reads a JSON asset and hands out its endpoints and display settings. No getter caches anything:
 * each one rereads and reparses the file through readConfig, costing one asset read and one Gson
 * parse per call.
 */
package com.obsatro.online.sdk.utils.config.loader;

import android.content.Context;

import com.google.gson.Gson;
import com.obsatro.online.sdk.common.util.AssetUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads the SDK's configuration file (service endpoints and display settings) from the assets.
 */
public enum ConfigFileLoader {
    INSTANCE;

    static final String CONFIG_FILE = "sdk_common_config.json";

    public String getSearchEndpoint(Context context) {
        return readConfig(context).searchEndpoint;
    }

    public String getStaticImageEndpoint(Context context) {
        return readConfig(context).staticImageEndpoint;
    }

    public String getCopyrightsEndpoint(Context context) {
        return readConfig(context).copyrightsEndpoint;
    }

    public DisplayConfig getDisplayConfig(Context context) {
        return readConfig(context).display;
    }

    public byte[] getConfigFileAsBytes(Context context) {
        try {
            return AssetUtils.getAssetFileContent(context, CONFIG_FILE);
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked IllegalStateException, which
            // every getter passes on.
            throw new IllegalStateException("Cannot read " + CONFIG_FILE, e);
        }
    }

    private ConfigFile readConfig(Context context) {
        // Gson fills the fields by their JSON names. A key absent from the file leaves its field
        // null, or false for enableLogo.
        return new Gson().fromJson(new String(getConfigFileAsBytes(context), StandardCharsets.UTF_8),
                ConfigFile.class);
    }

    private static class ConfigFile {
        String searchEndpoint;
        String staticImageEndpoint;
        String copyrightsEndpoint;
        DisplayConfig display;
    }

    public static class DisplayConfig {
        private boolean enableLogo;

        public boolean enableLogo() {
            return enableLogo;
        }
    }
}
