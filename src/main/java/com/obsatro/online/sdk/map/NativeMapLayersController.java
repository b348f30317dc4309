/*
 * Translates map layer and tile choices into calls on a NativeMapView, reading the current state
 * back from the view as strings parsed into MapLayersType and MapTilesType. Each setter keeps the
 * other setting as it was. Changing the layers reuses the current tile kind, and changing the
 * tiles reapplies the current layers. Apart from the view itself, this class holds no state.
 */
package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

import com.obsatro.core.maps.NativeMapView;
import com.obsatro.online.sdk.map.model.MapLayersType;
import com.obsatro.online.sdk.map.model.MapTilesType;

class NativeMapLayersController implements MapViewLayersController {

    private final NativeMapView nativeMapView;

    public NativeMapLayersController(NativeMapView nativeMapView) {
        this.nativeMapView = nativeMapView;
    }

    private void turnOffAllLayers() {
        nativeMapView.turnOffRaster();
        nativeMapView.turnOffVector();
    }

    private void applyRasterLayers(MapLayersType layers) {
        // Maps each layers value to its raster call. A null argument throws NullPointerException
        // when the switch reads it, before any native call is made.
        switch (layers) {
            case NONE:
                nativeMapView.turnOnRasterNone();
                break;
            case LABELS:
                nativeMapView.turnOnRasterLabels();
                break;
            case HYBRID:
                nativeMapView.turnOnRasterHybrid();
                break;
            case BASIC:
                nativeMapView.turnOnRaster();
                break;
        }
    }

    private void applyVectorLayers(MapLayersType layers) {
        switch (layers) {
            case NONE:
                nativeMapView.turnOnVectorNone();
                break;
            case LABELS:
                nativeMapView.turnOnVectorLabels();
                break;
            case HYBRID:
                nativeMapView.turnOnVectorHybrid();
                break;
            case BASIC:
                nativeMapView.turnOnVector();
                break;
        }
    }

    private void enableRasterLayers(MapLayersType layers) {
        nativeMapView.turnOnRaster();
        applyRasterLayers(layers);
    }

    private void enableVectorLayers(MapLayersType layers) {
        nativeMapView.turnOnVector();
        applyVectorLayers(layers);
    }

    @NonNull
    @Override
    public MapLayersType getMapLayersType() {
        return MapLayersType.fromString(nativeMapView.getMapLayersType());
    }

    @NonNull
    @Override
    public MapTilesType getMapTilesType() {
        return MapTilesType.fromString(nativeMapView.getMapTilesType());
    }

    @Override
    public void setMapLayersType(MapLayersType layers) {
        // Layers are applied to whichever tile kind is active at the moment. If the tiles type is
        // neither RASTER nor VECTOR, nothing changes.
        MapTilesType mapTilesType = getMapTilesType();
        switch (mapTilesType) {
            case RASTER:
                applyRasterLayers(layers);
                break;
            case VECTOR:
                applyVectorLayers(layers);
                break;
        }
    }

    @Override
    public void setMapTilesType(MapTilesType tiles) {
        // The layers type is read before the tiles change so it can be reapplied on the new kind.
        // For example, HYBRID on raster switched to VECTOR turns vector on and then calls
        // turnOnVectorHybrid.
        MapLayersType mapLayersType = getMapLayersType();
        switch (tiles) {
            case RASTER:
                enableRasterLayers(mapLayersType);
                break;
            case VECTOR:
                enableVectorLayers(mapLayersType);
                break;
            // Any tiles type other than RASTER or VECTOR turns both raster and vector off, and the
            // layers value read above is then unused.
            default:
                turnOffAllLayers();
                break;
        }
    }

}
