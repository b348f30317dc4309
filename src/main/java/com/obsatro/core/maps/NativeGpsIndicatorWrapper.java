/*
 * Wraps a native position indicator behind a long handle. prepare creates the native object on a
 * map's event bus, and every other call forwards that handle to a static native method. The
 * no-argument constructor leaves the handle at zero and prepared false, so prepare has to run
 * before show, hide or setLocation. Equality and hash code depend only on the handle. The dimmed
 * flag is mirrored in Java, so isDimmed needs no native call.
 */
package com.obsatro.core.maps;

import android.location.Location;

import com.obsatro.online.sdk.common.jni.NativeObject;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.map.GpsIndicator;

import lombok.EqualsAndHashCode;

/**
 * Java side of a native position indicator. It is created on a map's event bus with the names
 * of two icons already added to the map: the normal one and the dimmed one.
 */
@EqualsAndHashCode(of = "nativeHandle")
public class NativeGpsIndicatorWrapper implements GpsIndicator {

    private long nativeHandle;
    /**
     * Set by prepare and cleared by dispose, so each prepare is followed by at most one native
     * dispose.
     */
    private boolean prepared;
    private boolean dimmed;

    /**
     * Creates an unprepared wrapper; the caller must call prepare before using it.
     */
    public NativeGpsIndicatorWrapper() {
    }

    public NativeGpsIndicatorWrapper(NativeObject eventBus, String iconName, String dimmedIconName, boolean chevron) {
        prepare(eventBus, iconName, dimmedIconName, chevron);
    }

    public void prepare(NativeObject eventBus, String iconName, String dimmedIconName, boolean chevron) {
        // nativeCreate gets the event bus's own handle, not the Java object, together with both
        // icon names and the chevron flag.
        nativeHandle = nativeCreate(eventBus.getNativeHandle(), iconName, dimmedIconName, chevron);
        prepared = true;
    }

    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void show() {
        nativeShow(nativeHandle);
    }

    @Override
    public void hide() {
        nativeHide(nativeHandle);
    }

    @Override
    public boolean isDimmed() {
        return dimmed;
    }

    @Override
    public void setDimmed(boolean dimmed) {
        // The Java field is set before the native call, so isDimmed already reports the new state
        // while nativeSetDimmed runs.
        this.dimmed = dimmed;
        nativeSetDimmed(nativeHandle, dimmed);
    }

    @Override
    public void setLocation(Location location) {
        // Passes on the platform Location's bearing, accuracy and fix time, so the native side
        // gets the time of the fix and not the current time.
        setLocation(new LatLng(location), location.getBearing(), location.getAccuracy(), location.getTime());
    }

    @Override
    public void setLocation(LatLng latLng, double bearingInDegrees, double accuracyInMeters) {
        // Without a given time, the fix is stamped with the current wall-clock time in
        // milliseconds.
        setLocation(latLng, bearingInDegrees, accuracyInMeters, System.currentTimeMillis());
    }

    @Override
    public void setLocation(LatLng latLng, double bearingInDegrees, double accuracyInMeters, long timeInMillis) {
        nativeSetLocation(nativeHandle, latLng.getLatitude(), latLng.getLongitude(), bearingInDegrees,
                accuracyInMeters, timeInMillis);
    }

    public void setCornerRoundingEnabled(boolean enabled) {
        nativeSetCornerRoundingEnabled(nativeHandle, enabled);
    }

    @Override
    public long getNativeHandle() {
        return nativeHandle;
    }

    @Override
    public boolean isAutoDisposable() {
        // Returns false, so code that disposes auto-disposable objects after a call leaves this
        // one to its owner.
        return false;
    }

    @Override
    public void dispose() {
        // With this guard, a second dispose, or a dispose on a wrapper that was never prepared,
        // makes no native call.
        if (prepared) {
            nativeDispose(nativeHandle);
            prepared = false;
        }
    }

    private static native long nativeCreate(long eventBusHandle, String iconName, String dimmedIconName, boolean chevron);
    private static native void nativeShow(long nativeHandle);
    private static native void nativeHide(long nativeHandle);
    private static native void nativeSetDimmed(long nativeHandle, boolean dimmed);
    private static native void nativeSetLocation(long nativeHandle, double latitude, double longitude, double bearing,
                                                 double accuracy, long time);
    private static native void nativeSetCornerRoundingEnabled(long nativeHandle, boolean enabled);
    private static native void nativeDispose(long nativeHandle);
}
