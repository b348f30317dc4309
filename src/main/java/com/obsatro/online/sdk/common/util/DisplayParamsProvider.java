/*
 * Reports an activity's screen height in pixels, measured anew on each call.
 */
package com.obsatro.online.sdk.common.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Reads display parameters of an activity's screen.
 */
public class DisplayParamsProvider {

    public int getScreenHeightInPixels(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the new object in place, so heightPixels is read only after it.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
