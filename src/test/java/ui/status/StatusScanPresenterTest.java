/*
 * Fills StatusScanPresenter's media folder and checks what scanDirectory(true) hands to the view.
 * The folder holds two fresh readable videos, a stale one, one with empty size metadata and a text
 * file. Only the two fresh videos come back as video feeds, the newer one first, with width and
 * height swapped for the one rotated 90 degrees. The test then waits for StatusConfig's share URL
 * to end with status/61, the signed-in user's id, which attaching brings about via the in-process
 * Backend.
 */
package ui.status;

import static org.junit.Assert.assertEquals;

import android.media.MediaMetadataRetriever;

import com.share.max.mvp.main.fragment.status.StatusListView;
import com.syvano.Feed;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.config2.StatusConfig;
import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;

/** The WhatsApp status scan: the videos and images of the last day in the status folder become feeds, and attaching fetches the share page. */
@RunWith(RobolectricTestRunner.class)
public class StatusScanPresenterTest {
    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }

    /**
     * Makes an empty file and registers width, height and rotation for its absolute path with
     * Robolectric's shadow retriever. Reading metadata for that path then gives these values
     * without any real video data.
     */
    static File video(File dir, String name, String width, String height, String rotation) throws Exception {
        File file = new File(dir, name);
        new FileOutputStream(file).close();
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width);
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height);
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, rotation);
        return file;
    }

    @Test
    public void freshVideosBecomeFeedsAsTheyShowAndTheSharePageIsKept() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("61", new JSONObject().put("id", "61"));
        Backend.get().user.userByToken.put("token-61", "61");
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-61";
            }
        });
        File dir = new File(StatusScanPresenter.mediaDir);
        dir.mkdirs();
        File upright = video(dir, "upright.mp4", "1920", "1080", "90");
        // One minute old: inside the last day, and older than flat, so it is expected second.
        upright.setLastModified(System.currentTimeMillis() - 60_000L);
        File flat = video(dir, "flat.mp4", "640", "480", "0");
        // 25 hours old, outside the last day, so it must be left out.
        video(dir, "old.mp4", "640", "480", "0").setLastModified(System.currentTimeMillis() - 25 * 3600 * 1000L);
        // Empty width and height leave no readable size, and this file is expected to be skipped.
        video(dir, "unreadable.mp4", "", "", "0");
        // A text file, which is neither video nor image.
        new FileOutputStream(new File(dir, "notes.txt")).close();

        List<List<Feed>> batches = new ArrayList<>();
        StatusScanPresenter presenter = new StatusScanPresenter();
        presenter.attach(RuntimeEnvironment.getApplication(), new StatusListView() {
            // Each call adds one batch; only the first batch is checked.
            @Override public void onLoadWhatsAppStatus(List<Feed> feeds, boolean clear) { batches.add(feeds); }
            @Override public String getLastTab() { return "status"; }
        });
        presenter.scanDirectory(true);

        SmsLoginFlowTest.waitFor(() -> !batches.isEmpty());
        List<Feed> feeds = batches.get(0);
        assertEquals(2, feeds.size());
        assertEquals(flat.getAbsolutePath(), feeds.get(0).fileUrl);
        assertEquals("video", feeds.get(0).type);
        assertEquals(640, feeds.get(0).width);
        assertEquals(upright.getAbsolutePath(), feeds.get(1).fileUrl);
        // Stored as 1920 by 1080 with rotation 90, so it is reported as 1080 wide and 1920 high.
        assertEquals(1080, feeds.get(1).width);
        assertEquals(1920, feeds.get(1).height);
        // The share URL arrives asynchronously, so it is polled; 61 is the user mapped from
        // token-61.
        SmsLoginFlowTest.waitFor(() -> StatusConfig.getInstance().getStatusShareUrl().endsWith("status/61"));
    }
}
