// Stand-in for the Facebook SDK's app events logger under another name: hands on to
// metrics.MetricsLogger.
package app.tracking.events;

import android.content.Context;

import metrics.MetricsLogger;

public class EventLogger {

    public static MetricsLogger with(Context context) {
        return MetricsLogger.getLogger(context);
    }
}
