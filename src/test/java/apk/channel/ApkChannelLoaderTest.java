/*
 * Builds a tiny zip to stand as the installed APK, writes a channel into it with ApkChannel, and
 * points the package's publicSourceDir at it. The test then checks that ApkChannelLoader reads the
 * channel asynchronously and hands it to the callback once the main looper runs.
 */
package apk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import apk.channel2.ApkChannel;

@RunWith(RobolectricTestRunner.class)
public class ApkChannelLoaderTest {

    @Test
    public void theInstalledApksChannelReachesTheCallbackOnTheMainThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "installed.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[] {1, 2, 3});
            zip.closeEntry();
        }
        // A fresh zip carries no channel, so the reader returns null before anything is written.
        assertNull(ApkChannelReader.readChannel(apk));
        ApkChannel.writeChannel(apk, "friend-42");
        // Robolectric's package info is edited so that the loader, looking up this app's
        // applicationInfo, is led to this file.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.publicSourceDir = apk.getAbsolutePath();

        final List<String> channels = new ArrayList<>();
        ApkChannelLoader.readChannelAsync(app, channels::add);
        // The read does not finish on the test thread, so the loop alternates real sleeps with
        // main looper runs for up to five seconds until the callback fires.
        long deadline = System.currentTimeMillis() + 5000;
        while (channels.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("friend-42", channels.get(0));
    }
}
