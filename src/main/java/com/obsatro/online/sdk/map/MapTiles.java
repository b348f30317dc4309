package com.obsatro.online.sdk.map;

import com.obsatro.online.sdk.map.model.MapTilesType;

import timber.log.Timber;

/**
 * Switches the type of map tiles shown on the map.
 */
public class MapTiles {

    /**
     * The tile type is changed only through these settings.
     */
    private final UiSettings uiSettings;

    public MapTiles(UiSettings uiSettings) {
        this.uiSettings = uiSettings;
    }


    /**
     * Turns off the maptiles layer
     */
    public void turnOff() {
        Timber.v("turnOff()");
        // Each call replaces the previous tile type. NONE removes the tile layer rather than
        // switching to another type.
        uiSettings.setMapTilesType(MapTilesType.NONE);
    }

    /**
     * Turns the raster map tiles on
     */
    public void turnOnRaster() {
        Timber.v("turnOnRaster()");
        uiSettings.setMapTilesType(MapTilesType.RASTER);
    }

    /**
     * Turns the vector map tiles on
     */
    public void turnOnVector() {
        Timber.v("turnOnVector()");
        uiSettings.setMapTilesType(MapTilesType.VECTOR);
    }
}
