/*
 * Tests `UploadClient` uploads to Backend. Each test sends an image file, waits on the callback by
 * polling and idling the main looper, then downloads the returned URL and compares the bytes with
 * the file. The second test first lets both server answers arrive before running the main looper,
 * so two callbacks are delivered in the same idle.
 */
package app.share.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import app.core.config.ApiConstants;
import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** A photo upload through the app's upload client, stored and served back by the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UploadClientTest {
    /**
     * Set from the upload callback; the polling loop stops as soon as either field is non-null.
     */
    RequestError error;
    UploadResult result;

    @Test
    public void uploadsAFileAndGetsItsUrl() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        // Writes seven bytes to the cache file; the download below must return exactly these
        // bytes.
        Files.write(photo.toPath(), bytes);

        UploadRequest request = new UploadRequest().setFileAndUri(photo, Uri.fromFile(photo)).setType("image");
        new UploadClient(ApiConstants.BASE_URL).upload(request, (e, data) -> {
            error = e;
            result = data;
        }, null);
        // Up to 1000 rounds of 10 ms (about ten seconds), idling the main looper so the callback
        // can run.
        for (int i = 0; i < 1000 && result == null && error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNull(error);
        assertNotNull(result);
        assertTrue(result.hasId());
        // The stored URL keeps the ".jpg" extension of the uploaded file name.
        assertTrue(result.url.endsWith(".jpg"));
        try (InputStream in = new URL(result.url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void twoUploadsAnsweredTogetherBothGetTheirUrls() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Backend's stored-file count before these uploads, so the wait below can look for two
        // more.
        int stored = Backend.get().shell.files.size();
        Map<String, String> urls = new HashMap<>();
        byte[][] contents = {{(byte) 0xFF, (byte) 0xD8, 11, (byte) 0xFF, (byte) 0xD9}, {(byte) 0xFF, (byte) 0xD8, 22, (byte) 0xFF, (byte) 0xD9}};
        for (int i = 0; i < 2; i++) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".jpg");
            Files.write(photo.toPath(), contents[i]);
            String key = "photo" + i;
            UploadRequest request = new UploadRequest().setFileAndUri(photo, Uri.fromFile(photo)).setType("image");
            // Each callback stores under its own key. On failure it stores the error's text, so
            // `urls` still fills and the byte check fails instead of the wait hanging.
            new UploadClient(ApiConstants.BASE_URL).upload(request, (e, data) -> urls.put(key, data != null ? data.url : String.valueOf(e)), null);
        }
        // Both answers are in before the main thread takes the results.
        for (int i = 0; i < 1000 && Backend.get().shell.files.size() < stored + 2; i++) {
            Thread.sleep(10);
        }
        // Gives both responses extra time to reach the client before any are delivered.
        Thread.sleep(500);
        // Now idling the main looper delivers the waiting callbacks, expected to fill both keys.
        for (int i = 0; i < 1000 && urls.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, urls.size());
        for (int i = 0; i < 2; i++) {
            // Each URL must serve its own file's bytes, so the answers did not cross between the
            // two uploads.
            try (InputStream in = new URL(urls.get("photo" + i)).openStream()) {
                assertArrayEquals(contents[i], in.readAllBytes());
            }
        }
    }
}
