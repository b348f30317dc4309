package com.obsatro.online.sdk.map.copyrights;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Scope with no parameters, covering the whole world.
 */
@Keep
class WholeWorldContext extends CopyrightsContext implements Serializable {

    @Override
    public void accept(CopyrightsContextVisitor visitor) {
        visitor.visit(this);
    }
}
