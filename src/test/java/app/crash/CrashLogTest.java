/*
 * Checks that SdkInitializer installs a CrashHandler as the default uncaught exception handler,
 * that the handler writes each uncaught exception to a log in the files directory's crash folder,
 * and that CrashLogViewer lists and reads that log. The handler also hands the exception on to its
 * listeners. The default handler is saved for each test instance and restored after each test, so
 * the installed handler does not leak into other tests.
 */
package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.sdk.setup.SdkInitializer;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {
    /**
     * Captured when the test instance is built, before the test replaces the handler.
     */
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    @Test
    public void anUncaughtExceptionIsWrittenToALogThatTheViewerReads() {
        Application app = RuntimeEnvironment.getApplication();
        // As in a new process: no crash handler of an earlier test's app.
        Thread.setDefaultUncaughtExceptionHandler(null);
        SdkInitializer.init(app);
        final Throwable[] handedOn = new Throwable[1];
        ((CrashHandler) Thread.getDefaultUncaughtExceptionHandler()).listeners.add((t, e) -> handedOn[0] = e);

        RuntimeException crash = new RuntimeException("seat list was empty");
        // The handler is called directly instead of throwing, so the test thread keeps running
        // after the crash has been handled.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        CrashLogViewer viewer = new CrashLogViewer();
        viewer.loadLogFiles(new File(app.getFilesDir(), "crash"));
        // One file is expected, so the crash folder must hold no logs left by earlier tests.
        assertEquals(1, viewer.logFiles.size());
        String log = viewer.readFile(viewer.logFiles.get(0));
        // The log opens with the exception's class and message, in the form Throwable.toString()
        // gives.
        assertTrue(log.startsWith("java.lang.RuntimeException: seat list was empty"));
        assertEquals(crash, handedOn[0]);
    }

    @Test
    public void aCrashWithoutAMessageIsWrittenToo() {
        Application app = RuntimeEnvironment.getApplication();
        Thread.setDefaultUncaughtExceptionHandler(null);
        SdkInitializer.init(app);

        // With no message, the log still starts with the class name alone.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException());

        CrashLogViewer viewer = new CrashLogViewer();
        viewer.loadLogFiles(new File(app.getFilesDir(), "crash"));
        assertEquals(1, viewer.logFiles.size());
        assertTrue(viewer.readFile(viewer.logFiles.get(0)).startsWith("java.lang.IllegalStateException"));
    }
}
