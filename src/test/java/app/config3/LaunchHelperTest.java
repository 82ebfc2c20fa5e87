/*
 * Checks that launching from an activity carries a remote config value, a JSON object under one
 * key, into the dynamic config's feedback email and WhatsApp fields. The value is seeded before
 * launch, the test waits until it has been applied, and it then joins any threads the launch
 * started so their work ends inside this test.
 */
package app.config3;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.ui.context.AppContextHolder;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

@RunWith(RobolectricTestRunner.class)
public class LaunchHelperTest {

    @Test
    public void theFetchedConfigReachesTheAppsSettings() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContextHolder.init(activity.getApplicationContext());
        // The value must be in the map before launch, because the fetch started by launch() reads
        // it from there.
        FirebaseRemoteConfig.getInstance().values.put("copyright_issue_report", "{\"wa\":\"+91 12345 67890\",\"email\":\"rights@mail.example\"}");

        // Threads alive now are recorded so that the loop at the end joins only threads started by
        // the launch.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        LaunchHelper.launch(activity);

        // The email is polled because the value is applied on another thread; once it is set, the
        // WhatsApp field from the same JSON is expected to be set too.
        SmsLoginFlowTest.waitFor(() -> "rights@mail.example".equals(DynamicConfig.getInstance().getFeedbackEmail()));
        assertEquals("+91 12345 67890", DynamicConfig.getInstance().getFeedbackWhatsApp());
        // The fetch's thread tells the config's other listeners too: it ends in this test, not in the next one.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only new threads with the default "Thread-" name are joined, each for at most ten
            // seconds.
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(10000);
            }
        }
    }
}
