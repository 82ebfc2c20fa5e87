/*
 * Checks that ResourceCache stores a stream under a URL key and hands the same bytes back, returns
 * null for an unknown URL, and that a put whose source stream fails with an IOException passes
 * that exception on without blocking a later put for the same URL.
 */
package app.webcache.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class ResourceCacheTest {

    /** A cache in the app's cache folder, with room to store. */
    static ResourceCache cache() {
        Context context = RuntimeEnvironment.getApplication();
        // Reports 100000 total, free and available blocks for the res_caches folder, so the cache
        // sees free space there.
        ShadowStatFs.registerStats(new File(context.getCacheDir(), "res_caches"), 100000, 100000, 100000);
        ResourceCache cache = new ResourceCache(new Object());
        cache.init(context);
        return cache;
    }

    @Test
    public void aStoredResourceIsReadBackUnderItsUrl() throws Exception {
        ResourceCache cache = cache();

        cache.put("https://cdn.example/a.js", new ByteArrayInputStream("var a = 1;".getBytes(StandardCharsets.UTF_8)));

        // The stored bytes come back through stream index 0 of the returned entry.
        byte[] read = cache.get("https://cdn.example/a.js").getInputStream(0).readAllBytes();
        assertEquals("var a = 1;", new String(read, StandardCharsets.UTF_8));
        // A URL never stored yields null rather than an empty entry.
        assertNull(cache.get("https://cdn.example/b.js"));
    }

    @Test
    public void aDownloadThatBreaksOffLeavesItsUrlFreeToBeStoredLater() throws Exception {
        ResourceCache cache = cache();
        // Fails on the very first read, like a download cut off before any data.
        InputStream brokenOff = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection reset");
            }
        };

        // The failure from the source stream reaches the caller as the same exception type.
        assertThrows(IOException.class, () -> cache.put("https://cdn.example/c.js", brokenOff));
        // Succeeding here shows the failed put left nothing open or stored under this URL.
        cache.put("https://cdn.example/c.js", new ByteArrayInputStream("var c = 3;".getBytes(StandardCharsets.UTF_8)));

        byte[] read = cache.get("https://cdn.example/c.js").getInputStream(0).readAllBytes();
        assertEquals("var c = 3;", new String(read, StandardCharsets.UTF_8));
    }
}
