/*
 * Implements StyleSettings by forwarding every image, layer and source operation to the style
 * obtained from the map view controller, and style JSON or URL changes to the UI map settings. It
 * keeps no state of its own beyond the two collaborators handed in at construction, so each call's
 * effect and result come entirely from them.
 */
package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

import com.google.common.base.Optional;
import com.obsatro.online.sdk.annotations.Beta;
import com.obsatro.online.sdk.map.style.images.Image;
import com.obsatro.online.sdk.map.style.layers.Layer;
import com.obsatro.online.sdk.map.style.sources.Source;

import java.util.List;

@Beta(month = 12, year = 2019)
class StyleSettingsAdapter implements StyleSettings {

    /**
     * Source of the live style; getStyle() is called again on every operation rather than cached,
     * so each call acts on whatever style the controller holds at that moment.
     */
    private MapViewController mapViewController;
    /**
     * Receives whole-style replacements, which go through it rather than through the controller's
     * style.
     */
    private UIMapSettings uiMapSettings;

    StyleSettingsAdapter(MapViewController mapViewController, UIMapSettings uiMapSettings) {
        this.mapViewController = mapViewController;
        this.uiMapSettings = uiMapSettings;
    }

    @Override
    @NonNull
    public void addImage(@NonNull Image image) {
        mapViewController.getStyle().addImage(image);
    }

    @Override
    public void addLayer(@NonNull Layer layer) {
        mapViewController.getStyle().addLayer(layer);
    }

    @Override
    public void addSource(Source source) {
        mapViewController.getStyle().addSource(source);
    }

    @Override
    @NonNull
    public Optional<Image> findImageById(String id) {
        return mapViewController.getStyle().findImageById(id);
    }

    @Override
    public Optional<Layer> findLayerById(String id) {
        return mapViewController.getStyle().findLayerById(id);
    }

    @Override
    @NonNull
    public List<Layer> findLayersById(@NonNull String id) {
        return mapViewController.getStyle().findLayersById(id);
    }

    @Override
    @NonNull
    public List<Layer> findLayersBySourceLayerId(@NonNull String sourceLayerId) {
        return mapViewController.getStyle().findLayersBySourceLayerId(sourceLayerId);
    }

    @Override
    public Optional<Source> findSourceById(@NonNull String id) {
        return mapViewController.getStyle().findSourceById(id);
    }

    @Override
    @NonNull
    public List<Layer> getLayers() {
        return mapViewController.getStyle().getLayers();
    }

    @Override
    public void moveLayerBehind(@NonNull String layerId, @NonNull String behindLayerId) {
        // Both ids are handed straight to the style; any check that they exist is left to it.
        mapViewController.getStyle().moveLayerBehind(layerId, behindLayerId);
    }

    @Override
    @NonNull
    public void removeImage(@NonNull String id) {
        mapViewController.getStyle().removeImage(id);
    }

    @Override
    public void removeLayer(String id) {
        mapViewController.getStyle().removeLayer(id);
    }

    @Override
    public void removeSource(String id) {
        mapViewController.getStyle().removeSource(id);
    }

    @Override
    public void setStyleJson(String styleJson) {
        uiMapSettings.setStyleJson(styleJson);
    }

    @Override
    public void setStyleUrl(String styleUrl) {
        uiMapSettings.setStyleUrl(styleUrl);
    }
}
