/*
 * Turns a positive count into a short label such as 1.2k or 3m: formatCount divides by a thousand
 * or a million through divideScaled, which floors to one decimal with BigDecimal, then strips a
 * .0.
 */
package app.feed.share;

import java.math.BigDecimal;

public final class CountFormatter {
    public static double divideScaled(double dividend, double divisor, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal mightyD1 = new BigDecimal(Double.toString(dividend));
        BigDecimal mightyD2 = new BigDecimal(Double.toString(divisor));
        // Floors rather than rounds, so 1999 / 1000 gives 1.9, not 2.0.
        return mightyD1.divide(mightyD2, scale, BigDecimal.ROUND_FLOOR).doubleValue();
    }

    public static String formatCount(int count) {
        if (count <= 0) return "";
        String countString = String.valueOf(count);
        if (count >= 1000000) {
            countString = divideScaled(count, 1000000., 1) + "m";
        } else if (count >= 1000) {
            countString = divideScaled(count, 1000., 1) + "k";
        }
        // For example, 2000000 gives 2.0m, which becomes 2m, and 1250 stays 1.2k.
        if (countString != null && countString.contains(".0")) {
            countString = countString.replace(".0", "");
        }
        return countString;
    }
}
