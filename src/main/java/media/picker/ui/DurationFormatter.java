/*
 * Formats seconds as mm:ss, or as hh:mm:ss from one hour on; zero or negative gives 00:00.
 * Examples: 45 gives 00:45, 125 gives 02:05 and 3725 gives 01:02:05.
 */
package media.picker.ui;

import java.util.Locale;

public class DurationFormatter {

	public static String formatDuration(long totalSeconds) {
		if (totalSeconds <= 0L) {
			return "00:00";
		}
		if (totalSeconds < 60L) {
			return String.format(Locale.US, "00:%02d", totalSeconds % 60L);
		}
		if (totalSeconds < 3600L) {
			return String.format(Locale.US, "%02d:%02d", totalSeconds / 60L, totalSeconds % 60L);
		}
		return String.format(Locale.US, "%02d:%02d:%02d",
				totalSeconds / 3600L,
				(totalSeconds % 3600L) / 60L,
				totalSeconds % 60L);
	}
}
