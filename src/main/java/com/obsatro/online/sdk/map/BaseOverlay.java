package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

import lombok.Generated;
import lombok.Getter;

@Getter
abstract class BaseOverlay extends OverlayImpl {
    long id;
    Object tag;
    int color;
    float opacity;

    public BaseOverlay() {
    }

    @NonNull
    abstract Overlay createOverlay(MapViewController controller);

    @Generated
    protected boolean canEqual(Object other) {
        return other instanceof BaseOverlay;
    }

    @Override
    @Generated
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BaseOverlay)) {
            return false;
        }
        final BaseOverlay other = (BaseOverlay) o;
        if (!other.canEqual(this)) {
            return false;
        }
        if (this.getId() != other.getId()) {
            return false;
        }
        final Object this$tag = this.getTag();
        final Object other$tag = other.getTag();
        if (this$tag == null ? other$tag != null : !this$tag.equals(other$tag)) {
            return false;
        }
        return this.getColor() == other.getColor() && Float.compare(this.getOpacity(), other.getOpacity()) == 0;
    }

    @Override
    @Generated
    public int hashCode() {
        final long $id = this.getId();
        int result = 1;
        result = result * 59 + (int) ($id ^ $id >>> 32);
        final Object $tag = this.getTag();
        result = result * 59 + (($tag == null) ? 43 : $tag.hashCode());
        result = result * 59 + this.getColor();
        result = result * 59 + Float.floatToIntBits(this.getOpacity());
        return result;
    }
}
