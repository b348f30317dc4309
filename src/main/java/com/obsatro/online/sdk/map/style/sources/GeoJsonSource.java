package com.obsatro.online.sdk.map.style.sources;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.annotations.Beta;
import com.obsatro.online.sdk.common.geojson.GeoJsonObject;

/**
 * GeoJSON data source.
 */
@Beta(year = 2019, month = 12)
public interface GeoJsonSource extends Source {

    /**
     * Sets an URL to a GeoJSON file.
     *
     * @param url - the new location of the GeoJson that this source needs.
     */
    @Beta(year = 2019, month = 12)
    void setUrl(@NonNull String url);

    /**
     * Sets a GeoJSON data to be displayed.
     *
     * @param geoJson - GeoJSON source to set.
     */
    @Beta(year = 2019, month = 12)
    void setGeoJson(@NonNull GeoJsonObject geoJson);


    /**
     * Sets a GeoJSON data to be displayed which is received in {@link String} format.
     *
     * @param geoJson - {@link String} GeoJSON source to set.
     */
    @Beta(year = 2019, month = 12)
    void setGeoJson(@NonNull String geoJson);

}
