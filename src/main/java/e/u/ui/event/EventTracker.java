/*
 * Process-wide entry point that forwards every logEvent call to a replaceable delegate logger,
 * creating a DefaultEventLogger on first use when none was set. getInstance creates the single
 * instance lazily, using double-checked locking on the volatile field.
 */
package e.u.ui.event;

import android.os.Bundle;

public class EventTracker implements EventLogger {
    
    public static volatile EventTracker instance;
    
    public EventLogger delegate;
    
    public static EventTracker getInstance() {
        if (instance == null) {
            synchronized (EventTracker.class) {
                if (instance == null) {
                    instance = new EventTracker();
                }
            }
        }
        return instance;
    }
    
    @Override
    public void logEvent(String name, Bundle params) {
        // This also covers setLogger(null): the next event restores the default logger.
        if (delegate == null) {
            delegate = new DefaultEventLogger();
        }
        delegate.logEvent(name, params);
    }
    
    public void logEvent(String name) {
        // Bundle.EMPTY stands for no parameters, so this overload never passes null to the
        // delegate.
        logEvent(name, Bundle.EMPTY);
    }
    
    public EventTracker setLogger(EventLogger logger) {
        this.delegate = logger;
        return this;
    }
}
