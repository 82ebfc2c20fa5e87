// Stand-in for the Facebook SDK's app events logger (an analytics service, not rebuilt): each event
// goes to the log and nowhere else.
package metrics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class MetricsLogger {

    public static MetricsLogger getLogger(Context context) {
        return new MetricsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d("MetricsLogger", eventName + " " + parameters);
    }

    public void logValueEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.d("MetricsLogger", eventName + " " + valueToSum + " " + parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Log.d("MetricsLogger", "purchase " + purchaseAmount + " " + currency + " " + parameters);
    }
}
