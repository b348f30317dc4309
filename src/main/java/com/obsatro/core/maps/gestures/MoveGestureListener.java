/*
 * Turns move gestures from the Mapbox move detector into drag notifications on a
 * MapGestureDetector: a start on begin, an offset on each move, and an end when the gesture
 * finishes.
 */
package com.obsatro.core.maps.gestures;

import android.graphics.PointF;

import com.mapbox.android.gestures.MoveGestureDetector;
import com.obsatro.core.maps.MapGestureDetector;

import timber.log.Timber;

class MoveGestureListener implements MoveGestureDetector.OnMoveGestureListener {

  private final MapGestureDetector mapGesturesDetector;

  MoveGestureListener(final MapGestureDetector mapGesturesDetector) {
    this.mapGesturesDetector = mapGesturesDetector;
  }

  @Override
  public boolean onMoveBegin(MoveGestureDetector detector) {
    mapGesturesDetector.notifyMapDragStarted();
    return true;
  }

  @Override
  public boolean onMove(MoveGestureDetector detector, float distanceX, float distanceY) {
    Timber.d("onMove() " + distanceX + " " + distanceY);
    // The distances are negated, so distanceX 10 and distanceY -4 become offset (-10, 4).
    PointF offset = new PointF(-distanceX, -distanceY);
    mapGesturesDetector.notifyMapDragging(offset);
    return true;
  }

  @Override
  public void onMoveEnd(MoveGestureDetector detector, float velocityX, float velocityY) {
    // Release velocities are ignored, so no fling follows from this listener.
    mapGesturesDetector.notifyMapDragEnded();
  }
}
