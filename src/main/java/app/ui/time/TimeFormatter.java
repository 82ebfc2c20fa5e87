package app.ui.time;

import android.text.format.DateUtils;

/**
 * Relative times of feeds and comments ("5 minutes ago"), from times in seconds.
 */
public class TimeFormatter {

    public static final TimeFormatter instance = new TimeFormatter();

    public static TimeFormatter getInstance() {
        return instance;
    }

    public String format(long seconds) {
        if (seconds <= 0) {
            return "";
        }
        return DateUtils.getRelativeTimeSpanString(seconds * 1000, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public String formatElapsed(long seconds) {
        return format(seconds);
    }

    /**
     * A time the parser has already written out is shown as it is.
     */
    public String formatTime(String time) {
        return time == null ? "" : time;
    }
}
