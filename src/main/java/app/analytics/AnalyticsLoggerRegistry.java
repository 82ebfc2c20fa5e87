/*
 * Keeps one process-wide EventLogger. getLogger returns the do-nothing fallback until setLogger
 * stores a non-null logger. The holder object is created lazily with double-checked locking on the
 * class.
 */
package app.analytics;

public final class AnalyticsLoggerRegistry {

    public static volatile AnalyticsLoggerRegistry instance;
    public static final EventLogger noOpLogger = new NoOpEventLogger();
    public EventLogger logger;

    public static EventLogger getLogger() {
        // A null logger, including one cleared through setLogger(null), falls back to the shared
        // noOpLogger, so callers never need a null check.
        return getInstance().logger != null ? getInstance().logger : noOpLogger;
    }

    public static AnalyticsLoggerRegistry getInstance() {
        if (instance == null) {
            synchronized (AnalyticsLoggerRegistry.class) {
                if (instance == null) {
                    instance = new AnalyticsLoggerRegistry();
                }
            }
        }
        return instance;
    }

    public static void setLogger(EventLogger logger) {
        AnalyticsLoggerRegistry.getInstance().logger = logger;
    }

}
