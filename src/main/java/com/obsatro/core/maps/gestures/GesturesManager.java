/*
 * Subclasses the Mapbox AndroidGesturesManager without adding behavior. Each constructor passes
 * its arguments straight to the matching superclass constructor, covering default setup, exclusive
 * gestures, and priority sets of gesture types.
 */
package com.obsatro.core.maps.gestures;

import android.content.Context;

import com.mapbox.android.gestures.AndroidGesturesManager;

import java.util.List;
import java.util.Set;

class GesturesManager extends AndroidGesturesManager {

  public GesturesManager(Context context) {
    super(context);
  }

  public GesturesManager(Context context, boolean areGesturesExclusive) {
    super(context, areGesturesExclusive);
  }

  public GesturesManager(Context context, Set<Integer>... gesturesPriorities) {
    super(context, gesturesPriorities);
  }

  public GesturesManager(Context context, List<Set<Integer>> set, boolean areGesturesExclusive) {
    super(context, set, areGesturesExclusive);
  }
}
