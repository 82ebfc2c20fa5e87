/*
 * Writes two JPEG statuses into StatusScanPresenter.mediaDir and grants the storage permissions.
 * It adds a WhatsAppStatusFragment to the home's tab container and taps its open button. It then
 * waits for two tiles and checks the first tile's image width. Last, it taps that tile's post
 * button and follows the editor into the post screen. Native graphics mode makes the bitmaps real
 * images that compress and decode.
 */
package com.share.max.mvp.main.fragment.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.share.max.R;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.main.fragment.FeedScreens;
import com.syvano.category.ChooseCategoryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import ui.status.StatusScanPresenter;

/**
 * The status page (nothing in the app's tabs hosts it, so the test adds it to the home): once allowed to read
 * storage it lists the WhatsApp statuses, and a status is reposted through the editor to the post screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhatsAppStatusFragmentTest {
    @After
    public void signOut() {
        AppStart.signOut();
    }

    @Test
    public void theStatusesAreListedAndOneIsReposted() throws Exception {
        // Granted before the page exists, so tapping open can read the folder at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        File dir = new File(StatusScanPresenter.mediaDir);
        dir.mkdirs();
        // Emptying the folder first means exactly the two files written below are listed.
        for (File old : dir.listFiles()) {
            old.delete();
        }
        // 40 px wide: the width the first tile's image is checked against.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (String name : new String[] {"s1.jpg", "s2.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        MainActivity home = FeedScreens.home("470");
        WhatsAppStatusFragment page = new WhatsAppStatusFragment();
        home.getSupportFragmentManager().beginTransaction().add(R.id.main_tab_container, page).commit();
        // Runs the commit now, so page.getView() below is not null.
        home.getSupportFragmentManager().executePendingTransactions();

        FeedScreens.tap(page.getView().findViewById(R.id.btn_open_status));
        FeedScreens.idleUntil(() -> page.adapter.getItemCount() == 2);
        // The adapter's count of 2 comes before layout; 200 ms more lets the list create both
        // child views.
        FeedScreens.idle(200);
        assertEquals(2, page.recyclerView.getChildCount());
        assertEquals(40, ((ImageView) page.recyclerView.getChildAt(0).findViewById(R.id.iv_news_img)).getDrawable().getIntrinsicWidth());

        FeedScreens.tap(page.recyclerView.getChildAt(0).findViewById(R.id.status_post_btn));
        FeedScreens.idle(200);
        // The post button starts the editor from the home's context, so the intent is read from
        // home.
        Activity editor = FeedScreens.next(home);
        // The editor stays open on the picture until its done button is tapped.
        FeedScreens.idleUntil(() -> ((ImageView) editor.findViewById(R.id.prev_imageview)).getDrawable() != null);
        assertFalse(editor.isFinishing());
        // The editor's done button starts the next screen, built from the editor's intent.
        editor.findViewById(R.id.toolbar_right_button).performClick();
        Activity post = FeedScreens.next(editor);
        assertEquals(ChooseCategoryActivity.class, post.getClass());
    }
}
