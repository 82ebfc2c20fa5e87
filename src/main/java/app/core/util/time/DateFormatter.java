package app.core.util.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text in a fixed pattern, with Latin digits whatever the app's language. The shared
 * instance writes "yyyy-MM-dd HH:mm:ss".
 */
public class DateFormatter {
    public static final DateFormatter instance = new DateFormatter("yyyy-MM-dd HH:mm:ss");

    public final String pattern;

    public DateFormatter(String pattern) {
        this.pattern = pattern;
    }

    public static DateFormatter getInstance() {
        return instance;
    }

    public static DateFormatter getFormatter(String pattern) {
        return new DateFormatter(pattern);
    }

    /**
     * A millisecond timestamp in the shared instance's pattern.
     */
    public static String formatTimestamp(long millis) {
        return instance.format(new Date(millis));
    }

    public String format(Date date) {
        // SimpleDateFormat isn't thread-safe, so each call gets its own.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
