// Stand-in for the Facebook SDK's app events logger under its shrunk name: hands on to
// metrics.MetricsLogger.
package e.m.w;

import android.content.Context;

import metrics.MetricsLogger;

public class g_2 {
    public final MetricsLogger logger;

    public g_2(MetricsLogger logger) {
        this.logger = logger;
    }

    public static g_2 v(Context context) {
        return new g_2(MetricsLogger.getLogger(context));
    }

    public void m(String eventName) {
        logger.logEvent(eventName);
    }
}
