package asd.makemyplan.common.utils;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Debug logging helpers. logTimeStart() and logTimeStop() with the same tag and label log the
 * milliseconds between the two calls.
 */
public class LogUtil {
    private static final Map<String, Long> startTimes = new ConcurrentHashMap<>();

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logTimeStart(String tag, String label) {
        startTimes.put(tag + label, System.currentTimeMillis());
    }

    public static void logTimeStop(String tag, String label) {
        Long start = startTimes.remove(tag + label);
        if (start != null)
            Log.d(tag, label + " took " + (System.currentTimeMillis() - start) + " ms");
    }
}
