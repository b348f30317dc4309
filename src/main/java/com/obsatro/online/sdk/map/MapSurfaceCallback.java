/*
 * Ties the surface holder's lifecycle to the map view. When the surface is created, the map is
 * configured and per-frame callbacks start through the Choreographer. Size changes update the map
 * surface. When the surface is destroyed, frame callbacks stop before the controller destroys its
 * surface.
 */
package com.obsatro.online.sdk.map;

import android.view.Choreographer;
import android.view.SurfaceHolder;

import timber.log.Timber;

class MapSurfaceCallback implements SurfaceHolder.Callback {
    private MapView mapView;

    public MapSurfaceCallback(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Timber.v("surfaceChanged(holder = " + holder + ", format = " + format + ", width = " + width + ", height = " + height + ")", new Object[0]);
        this.mapView.updateMapSurface(holder);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Timber.v("surfaceCreated(holder = " + holder + ")", new Object[0]);
        this.mapView.updateMapConfig(holder);
        // The map view itself is the frame callback, so rendering follows display frames once a
        // surface exists.
        Choreographer.getInstance().postFrameCallback(this.mapView);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Timber.v("surfaceDestroyed(holder = " + holder + ")", new Object[0]);
        // Callbacks are removed first so that no frame reaches the controller after its surface is
        // gone.
        Choreographer.getInstance().removeFrameCallback(this.mapView);
        this.mapView.controller.destroySurface();
    }
}
