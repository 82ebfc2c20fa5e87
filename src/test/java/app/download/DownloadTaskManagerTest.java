/*
 * Runs real downloads through the FileDownloader library from a loopback HTTP server and checks
 * what DownloadTaskManager records for them. The server sends a fixed 20,000-byte body for
 * /song.mp3 and a 404 with no body for any other path. Each download registers its task under a
 * key, starts it and polls until the listener logs completed or error, idling the main looper so
 * that the library's callbacks run.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Downloads registered with the app's DownloadTaskManager, from a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskManagerTest {

    /**
     * Filled in startServer with the low byte of each index, so a wrong offset or a missing chunk
     * in the saved file fails the byte comparison.
     */
    public final byte[] content = new byte[20000];
    public HttpServer server;
    public String url;
    /**
     * Listener callbacks in the order they arrive; the pending entry records the total size the
     * server announced.
     */
    public final List<String> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/song.mp3");
            // A found file is sent with its exact length so the client knows the total; -1 sends
            // no body for the 404.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? content.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(content);
                }
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    public BaseDownloadTask download(String key, String path, File target) throws InterruptedException {
        // Up to 100 progress callbacks are requested, but the listener records only pending,
        // completed and error.
        BaseDownloadTask task = FileDownloader.getImpl().create(url + path).setPath(target.getPath()).setCallbackProgressTimes(100).setListener(new FileDownloadSampleListener() {
            @Override
            public void completed(BaseDownloadTask task) {
                events.add("completed");
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                events.add("error");
            }

            @Override
            public void pending(BaseDownloadTask task, int soFar, int total) {
                events.add("pending " + total);
            }
        });
        // Registered before start() so that the manager holds the task for the whole download.
        DownloadTaskManager.getInstance().addTask(key, task);
        task.start();
        // Polls up to 500 times at 10 ms, about five seconds, and then returns whether or not the
        // task has ended.
        for (int i = 0; i < 500 && !events.contains("completed") && !events.contains("error"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return task;
    }

    @Test
    public void aTaskDownloadsItsUrlToItsPathAndReportsItsBytes() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "music/song.mp3");
        download("song", "/song.mp3", target);

        assertEquals("pending 20000", events.get(0));
        assertEquals("completed", events.get(events.size() - 1));
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        // Both byte counts match the body length, and the task no longer counts as running once it
        // has completed.
        assertEquals(20000, DownloadTaskManager.getInstance().getDownloadedBytes("song"));
        assertEquals(20000, DownloadTaskManager.getInstance().getTotalBytes("song"));
        assertFalse(DownloadTaskManager.getInstance().isRunning2("song"));
    }

    @Test
    public void aMissingFileIsAnErrorAndWritesNothing() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "music/none.mp3");
        download("none", "/none.mp3", target);

        assertEquals("error", events.get(events.size() - 1));
        // The error leaves no file at the target path.
        assertFalse(target.exists());
        // The task stays registered under its key after it fails.
        assertTrue(DownloadTaskManager.getInstance().getTask("none") != null);
    }
}
