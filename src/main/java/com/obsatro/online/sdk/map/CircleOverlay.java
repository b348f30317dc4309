package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.obsatro.online.sdk.common.location.LatLng;

import lombok.Generated;
import lombok.Getter;

import timber.log.Timber;

@Getter
class CircleOverlay extends BaseOverlay implements Circle {
    private boolean fill;
    private int outlineColor;
    private LatLng position;
    private double radius;
    private float width;

    CircleOverlay(LatLng position, double radius, float width, boolean fill, int outlineColor, long id, Object tag, int color, float opacity) {
        this.id = id;
        this.tag = tag;
        this.color = color;
        this.opacity = opacity;
        this.position = position;
        this.radius = radius;
        this.width = width;
        this.fill = fill;
        this.outlineColor = outlineColor;
    }

    @Override
    @NonNull
    Overlay createOverlay(MapViewController controller) {
        Timber.v("build(" + controller, new Object[0]);
        Preconditions.checkArgument(this.radius > 0.0d, "Radius has to be larger then 0");
        this.id = controller.addCircle(this.position.getLatitude(), this.position.getLongitude(), this.radius, this.opacity, this.width, this.fill, this.color, this.fill ? this.outlineColor : this.color);
        return this;
    }

    @Override
    @Generated
    protected boolean canEqual(Object other) {
        return other instanceof CircleOverlay;
    }

    @Override
    @Generated
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CircleOverlay)) {
            return false;
        }
        final CircleOverlay other = (CircleOverlay) o;
        if (!other.canEqual(this)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        final Object this$position = this.getPosition();
        final Object other$position = other.getPosition();
        if (this$position == null ? other$position != null : !this$position.equals(other$position)) {
            return false;
        }
        if (Double.compare(this.getRadius(), other.getRadius()) != 0) {
            return false;
        }
        if (Float.compare(this.getWidth(), other.getWidth()) != 0) {
            return false;
        }
        if (this.isFill() != other.isFill()) {
            return false;
        }
        if (this.getOutlineColor() != other.getOutlineColor()) {
            return false;
        }
        return true;
    }

    @Override
    @Generated
    public int hashCode() {
        int result = super.hashCode();
        final Object $position = this.getPosition();
        result = result * 59 + (($position == null) ? 43 : $position.hashCode());
        final long $radius = Double.doubleToLongBits(this.getRadius());
        result = result * 59 + (int) ($radius >>> 32 ^ $radius);
        result = result * 59 + Float.floatToIntBits(this.getWidth());
        result = result * 59 + (this.isFill() ? 79 : 97);
        result = result * 59 + this.getOutlineColor();
        return result;
    }
}
