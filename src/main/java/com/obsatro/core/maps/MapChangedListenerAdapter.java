/*
 * Implements each OnMapChangedListener callback with an empty body. A subclass overrides only the
 * events it cares about and inherits no-ops for the rest, covering rendering, loading, style,
 * source and camera events.
 */
package com.obsatro.core.maps;

import com.obsatro.online.sdk.map.TomtomMapCallback;

/**
 * Empty implementation of every map change callback; subclasses override the ones they need.
 */
public class MapChangedListenerAdapter implements TomtomMapCallback.OnMapChangedListener {
    @Override
    public void onWillStartRenderingMap() {
    }

    @Override
    public void onDidFinishRenderingMap() {
    }

    @Override
    public void onWillStartRenderingFrame() {
    }

    @Override
    public void onDidFinishRenderingFrame() {
    }

    @Override
    public void onWillStartLoadingMap() {
    }

    @Override
    public void onDidFinishLoadingMap() {
    }

    /**
     * A failed map load is ignored too unless a subclass overrides this.
     */
    @Override
    public void onDidFailLoadingMap() {
    }

    @Override
    public void onDidFinishLoadingStyle() {
    }

    @Override
    public void onDidFinishInitializingMap() {
    }

    @Override
    public void onSourceChanged() {
    }

    /**
     * The three camera callbacks are no-ops as well, so camera movement goes unobserved by
     * default.
     */
    @Override
    public void onCameraIsChanging() {
    }

    @Override
    public void onCameraWillChange() {
    }

    @Override
    public void onCameraDidChange() {
    }
}
