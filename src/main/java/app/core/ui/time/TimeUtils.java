package app.core.ui.time;

/**
 * Time arithmetic on millisecond timestamps.
 */
public class TimeUtils {

    private static final long HOUR_MILLIS = 60 * 60 * 1000L;

    /**
     * Whole hours between two millisecond timestamps, in either order.
     */
    public static long hoursBetween(long time1, long time2) {
        return Math.abs(time1 - time2) / HOUR_MILLIS;
    }
}
