/*
 * Checks two local database tables under Robolectric. The pushed-news id store keeps only the
 * latest hundred ids after a trim, and the status-impression table loads a repeated impression
 * once. Before each test the database is opened with a fixed name, version and write-ahead
 * logging. Each test queues its work, drains the database thread and the main looper, and only
 * then reads what the callbacks collected.
 */
package app.cache.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseConfig;
import com.share.max.app.AppStart;
import app.thread.AsyncDbTask;

@RunWith(RobolectricTestRunner.class)
public class PushedNewsCacheTest {

    @Before
    public void openDatabase() throws Exception {
        // As the app's start opens it.
        AppStart.awaitDatabase();
        DatabaseConfig config = new DatabaseConfig(RuntimeEnvironment.getApplication());
        config.setVersion(22);
        config.setWriteAheadLogging(true);
        config.setName("syvano.db");
        config.open();
    }

    /**
     * Waiting on an empty task's future returns only after every task queued before it on the
     * single-thread executor has run. Idling the main looper then delivers the callbacks posted
     * back to the main thread; without both steps the result lists would still be empty.
     */
    private static void finishDbTasks() throws Exception {
        AsyncDbTask.singleThreadExecutor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedIdsAreTrimmedToTheLatestHundred() throws Exception {
        PushedNewsDao dao = new PushedNewsDao();
        // 130 ids are saved, and trimming to 100 drops news-0 through news-29, so the oldest id
        // kept is news-30.
        for (int i = 0; i < 130; i++) {
            dao.savePushedId("news-" + i);
        }
        final List<List<String>> results = new ArrayList<>();
        dao.trimCache(results::add);
        finishDbTasks();

        assertEquals(100, results.get(0).size());
        assertEquals("news-30", results.get(0).get(0));
        List<String> stored = dao.queryAll();
        assertEquals(100, stored.size());
        assertFalse(stored.contains("news-29"));
        assertTrue(stored.contains("news-129"));
    }

    @Test
    public void anImpressionSavedTwiceIsLoadedOnce() throws Exception {
        StatusImpressionTable table = new StatusImpressionTable();
        table.addImpression("status-1.jpg");
        table.addImpression("status-1.jpg");
        final List<List<String>> results = new ArrayList<>();
        table.loadImpressions(results::add);
        finishDbTasks();

        // Adding the same name twice leaves one loaded entry.
        assertEquals(1, results.get(0).size());
    }
}
