package com.obsatro.online.sdk.map;

import androidx.annotation.Keep;

import com.obsatro.online.sdk.map.model.MapLayersType;
import com.obsatro.online.sdk.map.model.MapTilesType;

@Keep
interface MapViewLayersController {
    /**
     * Sets the map tiles type.
     */
    void setMapTilesType(MapTilesType mapTilesType);

    /**
     * @return The current map tiles type
     * @see MapTilesType
     * @see #setMapTilesType(MapTilesType)
     */
    MapTilesType getMapTilesType();

    /**
     * Sets the map layers type.
     */
    void setMapLayersType(MapLayersType mapLayersType);

    /**
     * @return The current map layers type
     * @see MapLayersType
     * @see #setMapLayersType(MapLayersType)
     */
    MapLayersType getMapLayersType();
}
