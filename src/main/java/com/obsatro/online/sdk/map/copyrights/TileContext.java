package com.obsatro.online.sdk.map.copyrights;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
class TileContext extends CopyrightsContext implements Serializable {

    private static final long serialVersionUID = -477555292387885344L;

    /**
     * A double, so fractional zoom levels are kept as given.
     */
    @Keep
    private double zoom;

    @Keep
    private int x;

    @Keep
    private int y;

    public TileContext(double zoom, int x, int y) {
        this.zoom = zoom;
        this.x = x;
        this.y = y;
    }

    public double getZoom() {
        return zoom;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public void accept(CopyrightsContextVisitor visitor) {
        visitor.visit(this);
    }
}
