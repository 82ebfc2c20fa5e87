/*
 * Formats prices and timestamps for display.
 */
package e.u.payment;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import app.core.util.time.DateFormatter;

public class PaymentFormatter {

    /**
     * Uses US-locale number formatting with the given ISO code's currency. An unknown or null code
     * makes getInstance throw, and the fallback is the code, a space and the raw float, e.g. "XYZ
     * 9.99".
     */
    public static String formatPrice(String currency, float amount) {
        try {
            Currency c = Currency.getInstance(currency);
            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
            format.setCurrency(c);
            return format.format(amount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return currency + " " + amount;
    }

    /**
     * time is in seconds and is scaled to milliseconds for Date.
     */
    public static String formatTime(long time) {
        return DateFormatter.getFormatter("HH:mm dd-MM-yyyy").format(new Date(time * 1000));
    }

}
