/*
 * Wraps a layer that lives in native code, identified only by the long handle given at
 * construction. Every getter and setter passes that handle to a static native method, converting
 * visibility through its integer value and a filter through the expression's own handle. dispose
 * releases the native layer once and zeroes the handle. finalize calls dispose, so a wrapper that
 * was never disposed still releases its layer when it is collected.
 */
package com.obsatro.core.maps;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.obsatro.online.sdk.map.style.expression.Expression;
import com.obsatro.online.sdk.map.style.layers.Layer;
import com.obsatro.online.sdk.map.style.layers.Visibility;

@SuppressWarnings("PMD.DoNotUseThreads")
@Keep
class NativeLayer implements Layer {

    /**
     * Zero means released; dispose both tests and sets it so the native layer is never freed
     * twice.
     */
    protected long nativeHandle;

    /**
     * The constructor is private and kept from shrinking, so ordinary Java code outside this class
     * does not build instances.
     */
    @Keep
    private NativeLayer(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            dispose();
        } finally {
            super.finalize();
        }
    }

    @Override
    public long getNativeHandle() {
        return this.nativeHandle;
    }

    @Override
    public void dispose() {
        // Locking on the instance makes the check and the zeroing one step, so a finalizer and an
        // explicit dispose call cannot both reach nativeDispose.
        synchronized (this) {
            if (nativeHandle != 0) {
                nativeDispose(nativeHandle);
                nativeHandle = 0;
            }
        }
    }

    @NonNull
    @Override
    public String getId() {
        return nativeId(nativeHandle);
    }

    @NonNull
    @Override
    public String getSourceId() {
        return nativeSourceId(nativeHandle);
    }

    @NonNull
    @Override
    public String getSourceLayer() {
        return nativeSourceLayer(nativeHandle);
    }

    @Override
    public void setSourceLayer(String value) {
        nativeSetSourceLayer(nativeHandle, value);
    }

    @NonNull
    @Override
    public Visibility getVisibility() {
        // The native integer is converted through Visibility.fromInt, and setVisibility sends back
        // getValue, so both directions rely on the same integer mapping.
        return Visibility.fromInt(nativeVisibility(nativeHandle));
    }

    @Override
    public void setVisibility(Visibility value) {
        nativeSetVisibility(nativeHandle, value.getValue());
    }

    @Override
    public float getMinZoom() {
        return nativeMinZoom(nativeHandle);
    }

    @Override
    public float getMaxZoom() {
        return nativeMaxZoom(nativeHandle);
    }

    @Override
    public void setMinZoom(float minZoom) {
        nativeSetMinZoom(nativeHandle, minZoom);
    }

    @Override
    public void setMaxZoom(float maxZoom) {
        nativeSetMaxZoom(nativeHandle, maxZoom);
    }

    @Override
    public void setFilter(@NonNull Expression expression) {
        // Only the expression's native handle is passed across; resetFilter is the way to clear a
        // filter once one is set.
        nativeSetFilter(nativeHandle, expression.getNativeHandle());
    }

    @Override
    public void resetFilter() {
        nativeResetFilter(nativeHandle);
    }

    public static native void nativeDispose(long nativeHandle);

    public static native String nativeId(long nativeHandle);

    public static native String nativeSourceId(long nativeHandle);

    public static native String nativeSourceLayer(long nativeHandle);

    public static native void nativeSetSourceLayer(long nativeHandle, String value);

    public static native int nativeVisibility(long nativeHandle);

    public static native void nativeSetVisibility(long nativeHandle, int value);

    public static native float nativeMinZoom(long nativeHandle);

    public static native float nativeMaxZoom(long nativeHandle);

    public static native void nativeSetMinZoom(long nativeHandle, float value);

    public static native void nativeSetMaxZoom(long nativeHandle, float value);

    public static native void nativeSetFilter(long nativeHandle, long expressionHandle);

    public static native void nativeResetFilter(long nativeHandle);

}
