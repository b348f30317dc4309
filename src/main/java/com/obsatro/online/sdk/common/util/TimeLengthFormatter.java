/*
 * Chooses one resource string from the size of a second count and fills it with the two largest
 * units: seconds alone, minutes and seconds, hours and minutes, or days and hours. Zero and any
 * value of thirty days or more both give the same no-time symbol.
 */
package com.obsatro.online.sdk.common.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.obsatro.online.sdk.common.R;

import java.util.concurrent.TimeUnit;

/**
 * Formats a time length given in seconds as a readable {@link String}.
 *
 */
public class TimeLengthFormatter implements AndroidStringFormatter<Long> {

    static final long secondsPerMinute = TimeUnit.MINUTES.toSeconds(1);
    static final long secondsPerHour = TimeUnit.HOURS.toSeconds(1);
    static final long secondsPerDay = TimeUnit.DAYS.toSeconds(1);
    /**
     * A month is fixed at 30 days, which is 2,592,000 seconds. It is the upper bound for the
     * days-and-hours form.
     */
    static final long secondsPerMonth = TimeUnit.DAYS.toSeconds(30);
    private final Context context;

    public TimeLengthFormatter(final Context context) {
        super();
        this.context = context;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public String format(final Long timeInSeconds) {
        // The Long is unboxed here, so a null argument throws NullPointerException. Negative
        // values are below sixty and fall into the seconds branch.
        if (timeInSeconds == 0) {
            return context.getString(R.string.display_time_no_time_available_default_symbol);
        } else if (timeInSeconds < secondsPerMinute) {
            return getContext().getString(
                    R.string.display_time_sec,
                    timeInSeconds
            );
        } else if (timeInSeconds < secondsPerHour) {
            // Example: 125 gives 125 / 60 = 2 minutes and 125 % 60 = 5 seconds.
            return getContext().getString(
                    R.string.display_time_min_sec,
                    timeInSeconds / secondsPerMinute,
                    timeInSeconds % secondsPerMinute
            );
        } else if (timeInSeconds < secondsPerDay) {
            // The remainder inside the hour is converted to minutes. For example, 3725 gives 1
            // hour and 3725 % 3600 = 125, then 125 / 60 = 2 minutes; the remaining seconds are
            // dropped.
            return getContext().getString(
                    R.string.display_time_h_min,
                    timeInSeconds / secondsPerHour,
                    timeInSeconds % secondsPerHour / secondsPerMinute
            );
        } else if (timeInSeconds < secondsPerMonth) {
            // Example: 90000 gives 1 day and 3600 / 3600 = 1 hour.
            return context.getString(
                    R.string.display_time_days_h,
                    timeInSeconds / secondsPerDay,
                    timeInSeconds % secondsPerDay / secondsPerHour);
        }

        // Reached for 2,592,000 seconds and above.
        return context.getString(R.string.display_time_no_time_available_default_symbol);
    }

    @Override
    public Context getContext() {
        return context;
    }

}
