package com.obsatro.online.sdk.map.copyrights;

import androidx.annotation.Keep;

import com.obsatro.online.sdk.common.location.BoundingBox;

import java.io.Serializable;

@Keep
class BoundingBoxContext extends CopyrightsContext implements Serializable {

    private static final long serialVersionUID = -529849108229782706L;

    @Keep
    private BoundingBox boundingBox;

    public BoundingBoxContext(BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    /**
     * Double dispatch: calls the visitor's overload for a bounding-box context.
     */
    @Override
    public void accept(CopyrightsContextVisitor visitor) {
        visitor.visit(this);
    }
}
