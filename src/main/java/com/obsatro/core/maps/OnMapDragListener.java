package com.obsatro.core.maps;

import android.graphics.PointF;

/**
 * Internal listener for one-finger drags on the map.
 */
public interface OnMapDragListener {
    void onMapDragStarted();

    void onMapDragging(PointF point);

    void onMapDragEnded();
}
