package com.obsatro.online.sdk.map;

import android.location.Location;

import com.obsatro.core.maps.NativeGpsIndicatorWrapper;
import com.obsatro.online.sdk.common.jni.NativeObject;
import com.obsatro.online.sdk.common.location.LatLng;

import lombok.Generated;

import timber.log.Timber;

class ChevronImpl extends AbstractChevron {
    private Icon dimmedIcon;
    private Icon icon;
    private LatLng location;
    private NativeGpsIndicatorWrapper nativeIndicator;

    public ChevronImpl(Icon icon, Icon dimmedIcon, LatLng location) {
        this.icon = icon;
        this.dimmedIcon = dimmedIcon;
        this.location = location;
    }

    @Override
    void createNative(NativeObject nativeEventBus) {
        Timber.v("createNative(" + nativeEventBus, new Object[0]);
        this.nativeIndicator = new NativeGpsIndicatorWrapper(nativeEventBus, this.icon.getName(), this.dimmedIcon.getName(), true);
        updateAnimationOptions(Chevron.AnimationOptions.builder().cornerRoundingEnabled(true).build());
        Timber.v("Native gps indicator wrapper created", new Object[0]);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ChevronImpl that = (ChevronImpl) o;
        return this.nativeIndicator != null && this.nativeIndicator.equals(that.nativeIndicator);
    }

    @Override
    public long getNativeHandle() {
        return this.nativeIndicator.getNativeHandle();
    }

    @Override
    public int hashCode() {
        NativeGpsIndicatorWrapper nativeGpsIndicatorWrapper = this.nativeIndicator;
        if (nativeGpsIndicatorWrapper == null) {
            return super.hashCode();
        }
        return nativeGpsIndicatorWrapper.hashCode();
    }

    @Override
    public void hide() {
        Timber.v("hide()", new Object[0]);
        this.nativeIndicator.hide();
    }

    @Override
    public boolean isAutoDisposable() {
        return this.nativeIndicator.isAutoDisposable();
    }

    @Override
    public boolean isDimmed() {
        return this.nativeIndicator.isDimmed();
    }

    @Override
    public void onLocationChanged(Location location) {
        setLocation(location);
    }

    @Override
    public void setDimmed(boolean dimmed) {
        Timber.v("setDimmed()", new Object[0]);
        this.nativeIndicator.setDimmed(dimmed);
    }

    @Override
    public void setLocation(Location location) {
        Timber.v("setLocation(location = " + location + ")", new Object[0]);
        this.location = new LatLng(location.getLatitude(), location.getLongitude());
        this.nativeIndicator.setLocation(location);
    }

    @Override
    public void setLocation(LatLng latLng, double bearingInDegrees, double accuracyInMeters) {
        Timber.v("setLocation(latLng = " + latLng + ", bearingInDegrees = " + bearingInDegrees + ", accuracyInMeters = " + accuracyInMeters + ")", new Object[0]);
        this.location = latLng;
        this.nativeIndicator.setLocation(latLng, bearingInDegrees, accuracyInMeters);
    }

    @Override
    public void setLocation(LatLng latLng, double bearingInDegrees, double accuracyInMeters, long timeInMillis) {
        Timber.v("setLocation(latLng = " + latLng + ", bearingInDegrees = " + bearingInDegrees + ", accuracyInMeters = " + accuracyInMeters + ", timeInMillis = " + timeInMillis + ")", new Object[0]);
        this.location = latLng;
        this.nativeIndicator.setLocation(latLng, bearingInDegrees, accuracyInMeters, timeInMillis);
    }

    @Override
    public void show() {
        Timber.v("show()", new Object[0]);
        this.nativeIndicator.show();
    }

    @Override
    public void updateAnimationOptions(Chevron.AnimationOptions animationOptions) {
        this.nativeIndicator.setCornerRoundingEnabled(animationOptions.isCornerRoundingEnabled());
    }

    @Generated
    public Icon getIcon() {
        return this.icon;
    }

    @Generated
    public Icon getDimmedIcon() {
        return this.dimmedIcon;
    }

    @Override
    @Generated
    public LatLng getLocation() {
        return this.location;
    }

    @Override
    public void dispose() {
        this.nativeIndicator.dispose();
    }
}
