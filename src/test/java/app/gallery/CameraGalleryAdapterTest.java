/*
 * Fills a CameraGalleryAdapter with one image and one video in a laid-out four-column grid, then
 * clicks each child view. The image reaches the click listener with no toast. The video file is
 * exactly 15728640 bytes; it is refused with a toast and never reaches the listener.
 */
package app.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvano.domain.GalleryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import e.u.ui.ClickGuard;

@RunWith(RobolectricTestRunner.class)
public class CameraGalleryAdapterTest {

    @Test
    public void aPickedItemGoesToTheListenerUnlessItIsAVideoOver15MB() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File big = new File(activity.getCacheDir(), "big.mp4");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // 15728640 is 15 × 1024 × 1024 bytes; setLength gives the file that size without
            // writing its contents.
            file.setLength(15728640L);
        }
        // The image file is never created; only its path goes into the item.
        GalleryItem photo = GalleryItem.ofImage(new File(activity.getCacheDir(), "a.jpg").getPath());
        GalleryItem video = GalleryItem.ofVideo(big.getPath());
        CameraGalleryAdapter adapter = new CameraGalleryAdapter();
        adapter.addAll(Arrays.asList(photo, video));
        List<GalleryItem> picked = new ArrayList<>();
        adapter.setOnItemClickListener((item, position) -> picked.add(item));
        RecyclerView list = new RecyclerView(activity);
        // Four columns across a 1080 px parent put both items in the first row as children 0 and
        // 1, in adapter order.
        list.setLayoutManager(new GridLayoutManager(activity, 4));
        list.setAdapter(adapter);
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(1080, 1920));
        activity.setContentView(root);
        // measure gets plain numbers, which as MeasureSpec values mean UNSPECIFIED with sizes 1080
        // and 1920; the layout that follows creates the grid's child views.
        root.measure(1080, 1920);
        root.layout(0, 0, 1080, 1920);

        // The shared static click time is reset before each click so the earlier click's time is
        // not carried into this one.
        ClickGuard.lastClickTime = 0;
        list.getChildAt(0).performClick();
        assertEquals(Arrays.asList(photo), picked);
        assertNull(ShadowToast.getLatestToast());

        ClickGuard.lastClickTime = 0;
        list.getChildAt(1).performClick();
        assertEquals(1, picked.size());
        // The picked list still holds only the photo, and the toast text is the only sign of the
        // refusal.
        assertEquals("The video is too big", ShadowToast.getTextOfLatestToast());
    }
}
