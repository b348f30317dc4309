/*
 * Base for the GeoJSON types, holding a bounding box that starts absent and a type field set to
 * the runtime subclass's simple name, for example "Feature". toJson serializes with the
 * GeoJSON-aware Gson from GsonFactory.
 */
package com.obsatro.online.sdk.common.geojson;

import androidx.annotation.Keep;

import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;
import com.obsatro.online.sdk.common.gson.GsonFactory;
import com.obsatro.online.sdk.common.location.BoundingBox;
import com.obsatro.online.sdk.common.util.Visitable;

import java.io.Serializable;

public abstract class GeoJsonObject implements Visitable<GeoJsonObjectVisitor>, Serializable {

    @Keep
    protected Optional<BoundingBox> boundingBox = Optional.absent();

    @Expose
    @Keep
    protected final String type = getClass().getSimpleName();

    public Optional<BoundingBox> getBoundingBox() {
        return boundingBox;
    }

    @Keep
    protected void setBoundingBox(final BoundingBox box) {
        // Optional.of rejects null, so passing null throws instead of clearing the box.
        boundingBox = Optional.of(box);
    }

    public String toJson() {
        return new GsonFactory()
                .createGsonSupportGeoJsonObjects()
                .toJson(this);
    }

}
