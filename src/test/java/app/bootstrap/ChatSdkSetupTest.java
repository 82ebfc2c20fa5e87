/*
 * Checks that after ChatSdkSetup.initChatSdk, a URL passed to ConfigHandlers.callback.onUrlReady
 * is fetched into ImageDownloader's cache. The Backend serves the banner bytes under
 * files/banner.png below the base URL that Backend.start returns. The test waits until the URL is
 * cached, then compares the cached stream with the served bytes.
 */
package app.bootstrap;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;

import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.config3.ConfigHandlers;
import app.net.download.ImageDownloader;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ChatSdkSetupTest {

    @Test
    public void aUrlTheConfigHandsOnIsDownloadedIntoTheCache() throws Exception {
        String base = Backend.start();
        byte[] image = "room-banner".getBytes(StandardCharsets.UTF_8);
        Backend.get().shell.files.put("banner.png", image);
        Application app = RuntimeEnvironment.getApplication();
        // The cache sizes itself to the free space of its folder.
        ShadowStatFs.registerStats(new File(app.getCacheDir(), "res_caches"), 100000, 100000, 100000);
        ChatSdkSetup.initChatSdk(app, false);

        String url = base + "files/banner.png";
        ConfigHandlers.callback.onUrlReady(url);
        // Polls until the download has landed in the cache.
        SmsLoginFlowTest.waitFor(() -> ImageDownloader.getInstance().isCached(url));

        try (InputStream in = ImageDownloader.getInstance().getCachedStream(url)) {
            assertArrayEquals(image, in.readAllBytes());
        }
    }
}
