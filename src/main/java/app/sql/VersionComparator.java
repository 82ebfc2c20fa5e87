/*
 * Orders any objects by their toString in natural order: at each position, spaces and zeros are
 * skipped, digit runs compare numerically and other characters compare by code. For example,
 * "1.10" sorts after "1.9" because the run "10" is longer than "9".
 */
package app.sql;

import java.util.Comparator;

public class VersionComparator implements Comparator<Object> {

    /**
     * Returns 0 past the end; 0 is neither a digit nor a space, so every scan below stops there.
     */
    public static char charAt(String s, int i)
    {
        if (i >= s.length())
        {
            return 0;
        }

        return s.charAt(i);
    }

    /**
     * Compares two digit runs. A run that ends first is shorter and smaller; for equal lengths the
     * first differing digit decides. For example, "10" vs "9" gives +1 and "12" vs "19" gives -1.
     */
    public int compareDigitRuns(String s, String t) {

        int nsi = 0;
        int nti = 0;
        int result = 0;

        for (;; ++nsi, ++nti) {
            char c = charAt(s, nsi);
            char d = charAt(t, nti);

            if (!Character.isDigit(c) && !Character.isDigit(d)) {
                return result;
            }

            if (!Character.isDigit(c)) {
                return -1;
            } else if (!Character.isDigit(d)) {
                return +1;
            } else if (c < d) {
                if (result == 0) {
                    result = -1;
                }
            } else if (c > d) {
                if (result == 0) {
                    result = +1;
                }
            } else if (c == 0 && d == 0) {
                return result;
            }
        }
    }

    public int compare(Object o1, final Object o2) {
        final String s = o1.toString(), t = o2.toString();
        int diff;

        for (int si = 0, ti = 0;; ++si, ++ti) {

            int sskipped = 0;
            int tskipped = 0;

            for (char c = charAt(s, si); Character.isSpaceChar(c)
                    || c == '0'; c = charAt(s, ++si)) {
                if (c == '0') {
                    ++sskipped;
                } else {
                    sskipped = 0;
                }
            }

            for (char c = charAt(t, ti); Character.isSpaceChar(c)
                    || c == '0'; c = charAt(t, ++ti)) {
                if (c == '0') {
                    ++tskipped;
                } else {
                    tskipped = 0;
                }
            }

            char c = charAt(s, si);
            char d = charAt(t, ti);

            if (Character.isDigit(c) && Character.isDigit(d)) {
                diff = compareDigitRuns(s.substring(si), t.substring(ti));

                if (diff != 0) {
                    return diff;
                }
            }

            // When both strings end, the zeros skipped just before the end break a tie, so "a0"
            // sorts after "a".
            if (c == 0 && d == 0) {
                return sskipped - tskipped;
            }

            diff = c - d;

            if (diff < 0) {
                return -1;
            } else if (diff > 0) {
                return +1;
            }
        }
    }
}
