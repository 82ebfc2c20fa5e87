/*
 * Formats counts for display by handing them to NumberFormatter; a numeric string is parsed to a
 * long first.
 */
package e.u.ui;

import android.text.TextUtils;

import app.display.format.NumberFormatter;

public class NumberFormatUtils {
    
    public static String formatNumber(long count) {
        return NumberFormatter.formatNumber(count);
    }
    
    public static String formatNumberString(String count) {
        if (TextUtils.isEmpty(count)) {
            return "";
        }
        long temp;
        // A string that is not a whole number within long range, such as "12.5" or "abc", is
        // returned unchanged instead of formatted.
        try {
            temp = Long.valueOf(count);
        } catch (Throwable e) {
            return count;
        }
        return formatNumber(temp);
    }
}
