/*
 * Receives each named event that EventProxy handles, with the Bundle it built.
 */
package e.u.event.bundle;

import android.os.Bundle;

public interface EventListener {

    void onEvent(String eventId, Bundle params);
}
