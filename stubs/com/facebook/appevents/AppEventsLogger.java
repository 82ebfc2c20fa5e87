// Stand-in for the Facebook SDK's app events logger (an analytics service, not rebuilt): each event
// goes to the log and nowhere else.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d("AppEventsLogger", eventName + " " + parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.d("AppEventsLogger", eventName + " " + valueToSum + " " + parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Log.d("AppEventsLogger", "purchase " + purchaseAmount + " " + currency + " " + parameters);
    }
}
