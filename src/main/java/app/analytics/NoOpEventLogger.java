/*
 * Discards every event; used as the registry's fallback logger and as a base class.
 */
package app.analytics;

import android.os.Bundle;

public class NoOpEventLogger implements EventLogger {
    @Override
    public void logEvent(String eventName, Bundle params) {
        //空实现
    }
}
