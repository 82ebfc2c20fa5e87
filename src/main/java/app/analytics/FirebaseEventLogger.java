/*
 * Forwards each event name and parameter bundle, unchanged, to Firebase Analytics for the
 * application instance, after the inherited do-nothing call.
 */
package app.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.share.max.app.ShareMaxApp;

public class FirebaseEventLogger extends NoOpEventLogger {
    @Override
    public void logEvent(String eventName, Bundle params) {
        super.logEvent(eventName, params);
        FirebaseAnalytics fbLogger = FirebaseAnalytics.getInstance(ShareMaxApp.getInstance());
        fbLogger.logEvent(eventName, params);
    }
}
