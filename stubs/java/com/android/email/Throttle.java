// Stand-in for the Throttle helper of the Android e-mail app, which no library serves.
package com.android.email;

import android.os.Handler;
import android.os.SystemClock;

/**
 * Coalesces a burst of events: each event replaces the pending callback and pushes its run back
 * to minTimeout ms after the latest event, but never later than maxTimeout ms after the first
 * event of the burst. Only the latest callback runs, on the handler's thread.
 */
public class Throttle {

    private final Handler handler;
    private final int minTimeout;
    private final int maxTimeout;
    private Runnable pending;
    private long burstStart;
    private final Runnable fire = () -> {
        Runnable callback = pending;
        pending = null;
        if (callback != null) {
            callback.run();
        }
    };

    public Throttle(String name, Handler handler, int minTimeout, int maxTimeout) {
        this.handler = handler;
        this.minTimeout = minTimeout;
        this.maxTimeout = maxTimeout;
    }

    public void onEvent(Runnable callback) {
        long now = SystemClock.uptimeMillis();
        if (pending == null) {
            burstStart = now;
        }
        pending = callback;
        handler.removeCallbacks(fire);
        handler.postAtTime(fire, Math.min(now + minTimeout, burstStart + maxTimeout));
    }
}
