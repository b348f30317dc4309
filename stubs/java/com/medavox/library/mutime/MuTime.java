package com.medavox.library.mutime;

import android.os.SystemClock;

import java.io.IOException;

/**
 * Stand-in for MuTime (com.medavox.library.mutime, an NTP time library no registry serves). The
 * named time servers can't be reached here, so a request takes this machine's clock in their
 * place. As in the library, the time is held against the time since boot: once held, changing the
 * device clock does not change now(). Until a request succeeds hasTheTime() is false and now()
 * throws MissingTimeDataException.
 */
public class MuTime {
    private static volatile Long offsetFromBoot;

    public static boolean hasTheTime() {
        return offsetFromBoot != null;
    }

    public static void requestTimeFromServer(String ntpHost) throws IOException {
        if (ntpHost == null || ntpHost.trim().isEmpty())
            throw new IOException("No time server named");
        offsetFromBoot = System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static long now() throws MissingTimeDataException {
        Long offset = offsetFromBoot;
        if (offset == null)
            throw new MissingTimeDataException("No time held yet: request it from a time server first");
        return SystemClock.elapsedRealtime() + offset;
    }
}
