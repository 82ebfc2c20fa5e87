/*
 * Pins the default time zone to UTC and the default locale to Arabic, then checks that both
 * payment time formatters turn epoch seconds into "HH:mm dd-MM-yyyy" with Latin digits. The
 * previous defaults are restored after the test.
 */
package e.u.payment;

import static org.junit.Assert.assertEquals;

import e.u.payment.parser.PurchaseStatusParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Locale;
import java.util.TimeZone;

public class PaymentTimeFormatTest {
    private TimeZone zone;
    private Locale locale;

    @Before
    public void setUp() {
        // The JVM-wide defaults are saved first, so tearDown can put them back for other tests.
        zone = TimeZone.getDefault();
        locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Locale.setDefault(new Locale("ar"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void aPaymentTimeInSecondsShowsAsHourThenDateInLatinDigits() {
        // 1700000000 seconds is 22:13:20 UTC on 14 November 2023; the seconds are dropped, and the
        // Arabic default still yields Latin digits.
        assertEquals("22:13 14-11-2023", PaymentFormatter.formatTime(1700000000L));
        assertEquals("00:00 01-01-1970", PurchaseStatusParser.formatTime(0L));
    }
}
