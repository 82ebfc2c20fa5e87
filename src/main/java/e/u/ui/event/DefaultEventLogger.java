/*
 * Fallback logger that writes each event name and its parameters to logcat at error level under
 * the DefaultEventLogger tag.
 */
package e.u.ui.event;

import android.os.Bundle;
import android.util.Log;

public class DefaultEventLogger implements EventLogger {
    @Override
    public void logEvent(String name, Bundle params) {
        Log.e("DefaultEventLogger", "@@@ event : " + name + ", params : " + params);
    }
}
