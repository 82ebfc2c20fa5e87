/*
 * Receives named events with a Bundle of parameters; EventTracker forwards its events to one.
 */
package e.u.ui.event;

import android.os.Bundle;

public interface EventLogger {
    void logEvent(String name, Bundle params);
}
