package app.analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's analytics service (Firebase), set up once at the start with the application context
 * and the debug flag.
 */
public class AnalyticsTracker {

    public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    public FirebaseAnalytics analytics;
    public boolean debug;

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean debug) {
        this.debug = debug;
        this.analytics = FirebaseAnalytics.getInstance(context);
    }
}
