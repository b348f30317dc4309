/*
 * Exposes a map style held in native code through the Style interface. The constructor hands the
 * map view's native handle to nativeCreate. Every later call goes to a static native method that
 * receives no handle from this object, so which style is acted on is settled on the native side.
 * Layers, sources and images are passed in by their native handles and looked up or removed by
 * string id. Single lookups come back as Guava Optional, and lists are returned as the native code
 * builds them.
 */
package com.obsatro.core.maps;

import androidx.annotation.NonNull;

import com.google.common.base.Optional;
import com.obsatro.online.sdk.map.style.Style;
import com.obsatro.online.sdk.map.style.images.Image;
import com.obsatro.online.sdk.map.style.layers.Layer;
import com.obsatro.online.sdk.map.style.sources.Source;

import java.util.List;

@SuppressWarnings({"PMD.DoNotUseThreads", "PMD.TooManyMethods"})
class NativeStyle implements Style {

    // Nothing is stored in Java; the created style is reached only through the static natives.
    public NativeStyle(@NonNull NativeMapView mapView) {
        nativeCreate(mapView.getNativeHandle());
    }

    @Override
    public void addLayer(@NonNull Layer layer) {
        nativeAddLayer(layer.getNativeHandle());
    }

    @Override
    public void removeLayer(@NonNull String id) {
        nativeRemoveLayer(id);
    }
    // A null from nativeFindLayerById becomes Optional.absent(), so callers test isPresent instead
    // of null.
    @NonNull
    @Override
    public Optional<Layer> findLayerById(String id) {
        //noinspection ConstantConditions
        return Optional.fromNullable(nativeFindLayerById(id));
    }

    @NonNull
    @Override
    public List<Layer> findLayersById(@NonNull String id) {
        return nativeFindLayersById(id);
    }

    @NonNull
    @Override
    public List<Layer> findLayersBySourceLayerId(@NonNull String id) {
        return nativeFindLayersBySourceLayerId(id);
    }

    @NonNull
    @Override
    public List<Layer> getLayers() {
        return nativeGetLayers();
    }

    @Override
    public void moveLayerBehind(@NonNull String inputLayerId, @NonNull String behindLayerId) {
        // The behind id is passed as the native method's beforeId argument, with no other
        // translation.
        nativeMoveLayerBefore(inputLayerId, behindLayerId);
    }

    @NonNull
    @Override
    public void addSource(@NonNull Source source) {
        nativeAddSource(source.getNativeHandle());
    }

    @Override
    public void removeSource(@NonNull String sourceId) {
        nativeRemoveSource(sourceId);
    }

    // The same null-to-absent wrapping applies to sources here and to images below.
    @NonNull
    @Override
    public Optional<Source> findSourceById(@NonNull String id) {
        //noinspection ConstantConditions
        return Optional.fromNullable(nativeFindSourceById(id));
    }

    @NonNull
    @Override
    public Optional<Image> findImageById(String id) {
        //noinspection ConstantConditions
        return Optional.fromNullable(nativeFindImageById(id));
    }

    @NonNull
    @Override
    public void removeImage(@NonNull String id) {
        nativeRemoveImage(id);
    }

    @NonNull
    @Override
    public void addImage(@NonNull Image image) {
        // Adding an image, like adding a layer or a source, passes only its native handle.
        nativeAddImage(image.getNativeHandle());
    }

    public static native void nativeCreate(long nativeHandle);

    public static native void nativeAddLayer(long nativeHandle);

    public static native void nativeRemoveLayer(String id);

    public static native Layer nativeFindLayerById(String id);

    public static native List<Layer> nativeFindLayersById(String id);

    public static native List<Layer> nativeFindLayersBySourceLayerId(String id);

    public static native List<Layer> nativeGetLayers();

    public static native void nativeMoveLayerBefore(String id, String beforeId);

    public static native void nativeAddSource(long nativeHandle);

    public static native void nativeRemoveSource(String id);

    public static native Source nativeFindSourceById(String id);

    public static native Image nativeFindImageById(String id);

    public static native void nativeRemoveImage(String id);

    public static native void nativeAddImage(long imageNativeHandle);

}
