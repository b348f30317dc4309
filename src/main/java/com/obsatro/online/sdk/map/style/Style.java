/*
 * Declares what a map style offers over three kinds of entries kept by string id: layers, sources
 * and images. Each kind can be added, removed by id and looked up by id, and single lookups return
 * a Guava Optional instead of null. Layers also have an order that callers change by moving one
 * layer behind another. Layers can also be searched by a source layer id or by id into a List,
 * since those searches may match several layers.
 */
package com.obsatro.online.sdk.map.style;

import androidx.annotation.NonNull;

import com.google.common.base.Optional;
import com.obsatro.online.sdk.annotations.Beta;
import com.obsatro.online.sdk.map.style.images.Image;
import com.obsatro.online.sdk.map.style.layers.Layer;
import com.obsatro.online.sdk.map.style.sources.Source;

import java.util.List;

@Beta(month = 12, year = 2019)
public interface Style {

    /*********************************************************************************************/
    /** Layers                                                                                  **/
    /*******************************************************************************************/
    @NonNull
    @Beta(month = 12, year = 2019)
    List<Layer> getLayers();

    @Beta(month = 12, year = 2019)
    void addLayer(@NonNull Layer layer);

    /**
     * Takes two layer ids. The first names the layer that is moved, and the second names the layer
     * it is placed behind.
     */
    @Beta(month = 12, year = 2019)
    void moveLayerBehind(@NonNull String layerID, @NonNull String behindLayerID);

    @Beta(month = 12, year = 2019)
    void removeLayer(@NonNull String layerId);

    /**
     * When no layer has this id the result is an absent Optional, so callers test isPresent rather
     * than comparing with null.
     */
    @NonNull
    @Beta(month = 12, year = 2019)
    Optional<Layer> findLayerById(@NonNull String layerId);

    /**
     * Returns a List, so any number of layers may match. An empty list stands for no match.
     */
    @NonNull
    @Beta(month = 12, year = 2019)
    List<Layer> findLayersBySourceLayerId(@NonNull String sourceLayerId);

    /**
     * Differs from findLayerById in that it returns every matching layer as a List, not at most
     * one in an Optional.
     */
    @NonNull
    @Beta(month = 12, year = 2019)
    List<Layer> findLayersById(@NonNull String id);

    /*********************************************************************************************/
    /** Sources                                                                                 **/
    /*******************************************************************************************/
    @Beta(month = 12, year = 2019)
    void addSource(@NonNull Source source);

    @Beta(month = 12, year = 2019)
    void removeSource(@NonNull String sourceId);

    /**
     * Like the layer lookup, a missing source comes back as an absent Optional.
     */
    @NonNull
    @Beta(month = 12, year = 2019)
    Optional<Source> findSourceById(@NonNull String sourceId);

    /*********************************************************************************************/
    /** Images                                                                                 **/
    /*******************************************************************************************/
    @NonNull
    @Beta(month = 12, year = 2019)
    void addImage(@NonNull Image image);

    @NonNull
    @Beta(month = 12, year = 2019)
    void removeImage(@NonNull String imageId);

    /**
     * A missing image is reported as an absent Optional.
     */
    @NonNull

    @Beta(month = 12, year = 2019)
    Optional<Image> findImageById(String imageId);
}
