/*
 * Formats a count as a short English string. Negative input is shown as 0, values under 1000 are
 * shown in full, and larger values are scaled to K, M or B.
 */
package app.display.format;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberFormatter {
    public static String formatNumber(long n) {
        long num = Math.max(0, n);
        if (num < 1000) {
            return String.format(Locale.ENGLISH, "%d", num);
        }

        BigDecimal s = BigDecimal.valueOf(num);
        String suffix = "";
        // The thresholds are checked from largest to smallest, and B is the top unit. For example,
        // 1234567890123 becomes 1234.56 and is shown as "1234.56B", without a thousands separator.
        if (num >= 1000000000) {
            suffix = "B";
            s = s.movePointLeft(9);
        } else if (num >= 1000000) {
            suffix = "M";
            s = s.movePointLeft(6);
        } else if (num >= 1000) {
            suffix = "K";
            s = s.movePointLeft(3);
        }
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        DecimalFormat df = new DecimalFormat("####.##", symbols);
        df.setMaximumFractionDigits(2);
        df.setGroupingSize(0);
        // FLOOR truncates instead of rounding, so 1999999 becomes "1.99M" and not "2M". The
        // pattern drops trailing zeros, so 1500 gives "1.5K" and 2000 gives "2K".
        df.setRoundingMode(RoundingMode.FLOOR);

        String ss = df.format(s);
        return String.format(Locale.ENGLISH, "%s%s", ss, suffix);
    }

}
