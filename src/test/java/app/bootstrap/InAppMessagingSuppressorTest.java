package app.bootstrap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import e.q.e.o.e0.b;

import g.a.a.c_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppMessagingSuppressorTest {

    public static class EventActivity extends Activity {
        public void onEvent(String event) {
        }
    }

    @Test
    public void aDestroyedActivityLeavesTheBusAndTheMessageDisplayIsCleared() {
        EventActivity activity = Robolectric.buildActivity(EventActivity.class).get();
        c_2.b().o(activity);
        b.t().firebaseInAppMessagingDisplay = new Object();

        InAppMessagingSuppressor.clearInAppMessages(activity);

        assertFalse(c_2.b().h(activity));
        assertNull(b.t().firebaseInAppMessagingDisplay);
    }
}
