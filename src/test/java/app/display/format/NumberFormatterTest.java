/*
 * Checks NumberFormatter.formatNumber. Negatives give 0, values below 1000 stay as they are, and
 * larger values take K, M or B with at most two decimals, cut off and not rounded, so 999,999
 * gives 999.99K and not 1M. Trailing zeros are dropped.
 */
package app.display.format;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberFormatterTest {

    @Test
    public void shortensCountsWithUnitsAndNeverRoundsUp() {
        assertEquals("0", NumberFormatter.formatNumber(-5));
        assertEquals("999", NumberFormatter.formatNumber(999));
        assertEquals("1.5K", NumberFormatter.formatNumber(1500));
        assertEquals("999.99K", NumberFormatter.formatNumber(999_999));
        assertEquals("2.25M", NumberFormatter.formatNumber(2_250_000));
        assertEquals("3B", NumberFormatter.formatNumber(3_000_000_000L));
    }

    @Test
    public void keepsTheExactHundredthsOfTheUnit() {
        assertEquals("1.3K", NumberFormatter.formatNumber(1300));
        assertEquals("2.3M", NumberFormatter.formatNumber(2_300_000));
    }
}
