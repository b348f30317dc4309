package com.obsatro.online.sdk.map;

import com.obsatro.online.sdk.map.model.MapLayersType;

import timber.log.Timber;

/**
 * Map layers allow to manage the layers shown on the map through {@link UiSettings}.
 */
public class MapLayers {

    /**
     * Each method passes a single layers type to UiSettings, so the most recent call decides which
     * layers are shown.
     */
    private final UiSettings uiSettings;

    public MapLayers(UiSettings uiSettings) {
        this.uiSettings = uiSettings;
    }

    /**
     * Turns off all map layers.
     */
    public void turnOff() {
        Timber.v("turnOff()");
        uiSettings.setMapLayersType(MapLayersType.NONE);
    }

    /**
     * Turns on basic map layers.
     */
    public void turnOnBasic() {
        Timber.v("turnOnBasic()");
        uiSettings.setMapLayersType(MapLayersType.BASIC);
    }

    /**
     * Turns on hybrid map layers.
     */
    public void turnOnHybrid() {
        Timber.v("turnOnHybrid()");
        uiSettings.setMapLayersType(MapLayersType.HYBRID);
    }

    /**
     * Turns on label layers.
     */
    public void turnOnLabels() {
        Timber.v("turnOnLabels()");
        uiSettings.setMapLayersType(MapLayersType.LABELS);
    }

}
