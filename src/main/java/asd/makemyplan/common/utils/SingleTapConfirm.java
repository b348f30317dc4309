package asd.makemyplan.common.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

/* Gesture listener that reports a single tap as handled */
public class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // Returning true reports the single tap as consumed.
        return true;
    }

}
