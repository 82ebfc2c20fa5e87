/*
 * Store formatting helpers: one turns a Unix timestamp in seconds into dd/MM/yyyy text, the other
 * turns a millisecond duration into compact day, hour and minute text.
 */
package app.store.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateTimeUtil {

    /**
     * SimpleDateFormat is not synchronized, so this shared instance should be used from one thread
     * at a time.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

    public static final String formatDate(long unix) {
        // Seconds are scaled to milliseconds and formatted in the default time zone.
        return dateFormat.format(new Date(1000L * unix));
    }

    /**
     * 格式化xxd xxh xxm
     */
    public static final String formatDuration(long milliseconds) {
        StringBuilder buffer = new StringBuilder();
        try {
            // For example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second, formatted as
            // 1d 1h 1m. Zero parts are left out and seconds never appear, so anything under a
            // minute yields an empty string.
            long second = (milliseconds / 1000) % 60;
            long minute = (milliseconds / (1000 * 60)) % 60;
            long hour = (milliseconds / (1000 * 60 * 60)) % 24;
            long day = (milliseconds / (1000 * 60 * 60 * 24));
            if (day > 0) {
                buffer.append(day).append("d").append(" ");
            }
            if (hour > 0) {
                buffer.append(hour).append("h").append(" ");
            }
            if (minute > 0) {
                buffer.append(minute).append("m");
            }
            System.out.print(day + " days, ");
            System.out.print(hour + " hours, ");
            System.out.print(minute + " minutes, ");
            System.out.print(second + " seconds.");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }
}
