/*
 * Checks that AppOpenTracker sends "day2open" only after the stored install time is at least a day
 * old, and sends it just once.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import com.share.max.app.AppStart;

import e.u.ui.event.EventTracker;

@RunWith(RobolectricTestRunner.class)
public class AppOpenTrackerTest {

    @Test
    public void theDayAfterInstallTheDay2OpenEventIsSentOnce() throws InterruptedException {
        // Waits for the app's start tasks before the test puts in its own logger.
        AppStart.awaitTasks();
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        EventTracker.getInstance().setLogger((name, params) -> events.add(name));
        AppOpenTracker tracker = new AppOpenTracker();

        tracker.recordInstallTime(app);
        tracker.sendLogIfDue(app);
        assertEquals(0, events.size());

        // Moves the install time back exactly 24 hours in the tracker's prefs, which is already
        // enough for the log to be due.
        AppOpenTracker.getPrefs(app, "app_open_day2_config").edit()
                .putLong("INSTALL_TIMESTAMP", System.currentTimeMillis() - 24L * 3600 * 1000).commit();
        tracker.sendLogIfDue(app);
        // The second call sends nothing more, so the count stays at one.
        tracker.sendLogIfDue(app);
        assertEquals(1, events.size());
        assertEquals("day2open", events.get(0));
    }
}
