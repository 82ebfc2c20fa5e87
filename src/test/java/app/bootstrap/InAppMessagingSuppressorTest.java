/*
 * Checks that InAppMessagingSuppressor.clearInAppMessages(activity) takes the activity off
 * EventBus's default bus and nulls FirebaseInAppMessaging's display field. EventActivity exists
 * only so the bus has an onEvent method to register. Before the call, the test marks the display
 * as set with a plain Object.
 */
package app.bootstrap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppMessagingSuppressorTest {

    /**
     * EventBus registration needs a subscriber with an onEvent method; this empty one is enough.
     */
    public static class EventActivity extends Activity {
        public void onEvent(String event) {
        }
    }

    @Test
    public void aDestroyedActivityLeavesTheBusAndTheMessageDisplayIsCleared() {
        // Only created, not set up, since the call works on the instance alone.
        EventActivity activity = Robolectric.buildActivity(EventActivity.class).get();
        EventBus.getDefault().register(activity);
        FirebaseInAppMessaging.getInstance().firebaseInAppMessagingDisplay = new Object();

        InAppMessagingSuppressor.clearInAppMessages(activity);

        assertFalse(EventBus.getDefault().isRegistered(activity));
        assertNull(FirebaseInAppMessaging.getInstance().firebaseInAppMessagingDisplay);
    }
}
