/*
 * Turns a rank-update timestamp given in seconds into text such as "14:05(GMT +0800)", shown in
 * the device's default time zone and inserted into the rank_update_time string.
 */
package app.display.format;

import com.brivotec.chat.R;

import app.core.ui.context.AppContextHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {
    public static SimpleDateFormat formatter = new SimpleDateFormat("HH:mm('GMT' Z)", Locale.US);

    public static String formatRankUpdateTime(int timeStamp) {
        // Converts seconds to milliseconds, using a long so the multiplication does not overflow
        // an int.
        long time = timeStamp * 1000L;
        return AppContextHolder.getContext().getString(R.string.rank_update_time, formatter.format(new Date(time)));
    }
}
