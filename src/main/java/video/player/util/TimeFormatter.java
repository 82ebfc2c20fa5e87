package video.player.util;

import media.picker.ui.DurationFormatter;

/**
 * Play times and durations in seconds as clock text: "00:05", "02:05", "01:02:05".
 */
public class TimeFormatter extends DurationFormatter {

    /**
     * Rounds to whole seconds first, e.g. 65.4 gives "01:05".
     */
    public static String format(float seconds) {
        return formatDuration(Math.round(seconds));
    }
}
