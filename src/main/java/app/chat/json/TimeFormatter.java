/*
 * Formats a count of seconds as either a rough minutes-or-hours label or an HH:MM:SS clock.
 */
package app.chat.json;

import com.brivotec.chat.R;

import app.core.ui.context.AppContextHolder;

import java.util.Locale;

public final class TimeFormatter {
    public static String formatShortDuration(long j) {
        // Division truncates: 3599 shows 59 minutes and 7199 shows 1 hour.
        if (j < 3600) {
            return (j / 60) + " " + AppContextHolder.getContext().getString(R.string.x_min);
        }
        return (j / 3600) + " " + AppContextHolder.getContext().getString(R.string.x_hour);
    }

    public static String formatClock(long j) {
        // 3725 gives 01:02:05; hours are not wrapped, so 90000 gives 25:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", Long.valueOf(j / 3600), Long.valueOf((j % 3600) / 60), Long.valueOf(j % 60));
    }
}
