/*
 * Checks that RecentEntries keeps only the five newest confirmed entries and that they survive a
 * restart through the database. Writes go through the single-thread database executor, so the
 * executor and the main looper are drained before a new instance reads the entries back.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.DatabaseConfig;
import com.share.max.app.AppStart;
import app.thread.AsyncDbTask;

@RunWith(RobolectricTestRunner.class)
public class RecentEntriesTest {

    private static void finishDbTasks() throws Exception {
        // An empty task on the single-thread executor finishes only after every task queued before
        // it, so get() waits for all pending writes; idling the looper then runs any main-thread
        // callbacks.
        AsyncDbTask.singleThreadExecutor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFiveLatestPostsAreKeptAcrossRestarts() throws Exception {
        AppStart.awaitDatabase();
        DatabaseConfig config = new DatabaseConfig(RuntimeEnvironment.getApplication());
        config.setVersion(22);
        config.setName("syvano.db");
        config.open();
        RecentEntries entries = new RecentEntries();
        // Seven entries are confirmed; with room for five, post1 and post2 drop out and post3 to
        // post7 remain.
        for (int i = 1; i <= 7; i++) {
            assertFalse(entries.isRecentKey("/sdcard/post" + i + ".jpg"));
            entries.confirmPending("/sdcard/post" + i + ".jpg", "feed-" + i);
            // Each entry is confirmed a little later than the one before, so their order is not
            // ambiguous.
            Thread.sleep(3);
        }
        assertTrue(entries.isRecentKey("/sdcard/post7.jpg"));
        finishDbTasks();

        RecentEntries afterRestart = new RecentEntries();
        afterRestart.loadFromStore();
        finishDbTasks();

        assertEquals(5, afterRestart.recentEntries.size());
        // Newest first: index 0 is the seventh entry and index 4 the third.
        assertEquals("feed-7", afterRestart.recentEntries.get(0).value);
        assertEquals("feed-3", afterRestart.recentEntries.get(4).value);
        assertFalse(afterRestart.isRecentKey("/sdcard/post1.jpg"));
    }
}
