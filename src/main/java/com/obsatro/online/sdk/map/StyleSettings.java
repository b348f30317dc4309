/*
 * Edits the map style by adding and removing images, layers and sources, finding them by string id
 * and reordering layers; as UIMapSettings it can also replace the whole style by URL or JSON.
 */
package com.obsatro.online.sdk.map;

import com.google.common.base.Optional;
import com.obsatro.online.sdk.annotations.Beta;
import com.obsatro.online.sdk.map.style.images.Image;
import com.obsatro.online.sdk.map.style.layers.Layer;
import com.obsatro.online.sdk.map.style.sources.Source;

import java.util.List;

/**
 * Edits and lookups on the style of the map.
 */
@Beta(month = 12, year = 2019)
public interface StyleSettings extends UIMapSettings {
    void addImage(Image image);

    void addLayer(Layer layer);

    void addSource(Source source);

    Optional<Image> findImageById(String id);

    Optional<Layer> findLayerById(String id);

    List<Layer> findLayersById(String id);

    List<Layer> findLayersBySourceLayerId(String sourceLayerId);

    Optional<Source> findSourceById(String id);

    List<Layer> getLayers();

    /**
     * Takes two layer ids: the layer to move and the layer it is placed behind.
     */
    void moveLayerBehind(String layerId, String behindLayerId);

    void removeImage(String id);

    void removeLayer(String id);

    void removeSource(String id);
}
