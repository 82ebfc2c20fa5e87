/*
 * Runs publishing flows from the home screen against the in-process backend and checks what the
 * backend received. One test picks a JPEG written to the status media folder, adds a caption and a
 * searched tag, and compares the uploaded bytes with the file. One goes from a shown
 * ImagePreviewDialog with a sticker to the post screen. One feeds 26 gallery rows through a test
 * content provider. The last posts twice and checks that the status bar stays up. Each test signs
 * out afterwards.
 */
package com.syvano.post;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.camera.ui.domain.StickerInfo;
import com.share.max.R;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.main.bottomnav.moment.MainMomentFragment;
import com.share.max.mvp.main.fragment.FeedScreens;
import com.syvano.ChoosePhotoActivity;
import com.syvano.Feed;
import com.syvano.search.SearchTagActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.ImagePreviewDialog;
import app.media.picker.MediaLoaderTest;
import backend.Backend;

/** Publishing from the feed tab's create menu: a picture, a caption and a tag reach the backend and the list. */
@RunWith(RobolectricTestRunner.class)
public class PublishPostTest {
    @After
    public void signOut() {
        AppStart.signOut();
    }

    @Test
    public void aPictureFromTheGalleryIsPostedWithItsTag() throws Exception {
        // The storage permissions are granted before the gallery is opened from the create menu.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // The folder is emptied first, so the gallery lists only the one picture, which the child
        // count of 1 below relies on.
        File statuses = new File(ChoosePhotoActivity.statusMediaPath);
        statuses.mkdirs();
        for (File old : statuses.listFiles()) {
            old.delete();
        }
        File picture = new File(statuses, "beach.jpg");
        // A plain 40 by 30 bitmap saved as JPEG; the bytes of this file are what the upload is
        // compared against.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF22AA55);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MainActivity home = FeedScreens.home("450");
        FeedScreens.post("451", "g1", "Someone else's post", "2", "21", 1);
        MainMomentFragment moment = FeedScreens.feedTab(home);

        // Create menu, Gallery: the status picture is listed and picked.
        FeedScreens.tap(moment.coreLayoutHelper.fab);
        // Gives the create menu time to open before its Gallery entry is looked up by tag.
        FeedScreens.idle(300);
        FeedScreens.tap(FeedScreens.withTag(home.getWindow().getDecorView(), "Gallery"));
        Activity gallery = FeedScreens.next(home);
        RecyclerView grid = gallery.findViewById(R.id.gallery_view);
        // Waits for the single picture from the emptied folder to be listed in the grid.
        FeedScreens.idleUntil(() -> grid.getChildCount() == 1);
        FeedScreens.tap(grid.getChildAt(0));
        // Tapping the picture starts the post screen, which is only taken once that start has been
        // recorded.
        FeedScreens.idleUntil(() -> shadowOf(gallery).peekNextStartedActivity() != null);

        // The post screen: a caption, and the tag found by searching.
        Activity post = FeedScreens.next(gallery);
        ((EditText) post.findViewById(R.id.category_textview)).setText("At the beach");
        post.findViewById(R.id.rl_tag_layout).performClick();
        // The tag row starts the search for a result; its intent is kept so the result can be
        // returned against it.
        Intent search = shadowOf(post).getNextStartedActivityForResult().intent;
        SearchTagActivity tags = Robolectric.buildActivity(SearchTagActivity.class, search).setup().get();
        ((EditText) tags.findViewById(R.id.edit_keyword)).setText("pet");
        tags.findViewById(R.id.btn_search).performClick();
        RecyclerView found = tags.findViewById(R.id.recycler_view);
        // The search for "pet" is expected to give two tags, and the first one is chosen.
        FeedScreens.idleUntil(() -> found.getChildCount() == 2);
        found.getChildAt(0).performClick();
        // The search screen's result code and intent are handed back to the post screen by hand.
        shadowOf(post).receiveResult(search, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        post.findViewById(R.id.post_btn).performClick();

        FeedScreens.idleUntil(() -> Backend.get().feed.posts.containsKey("450"));
        JSONObject sent = Backend.get().feed.posts.get("450").get(0);
        assertEquals("At the beach", sent.getString("title"));
        // The chosen tag arrives as id 11, under category 1.
        assertEquals("11", sent.getString("tag_id"));
        assertEquals("1", sent.getString("category_id"));
        // The uploaded file's name is the part of the URL after its last slash. For example, a URL
        // ending in /up/abc.jpg gives abc.jpg, which is the key into the backend's files map.
        String name = sent.getString("url").substring(sent.getString("url").lastIndexOf('/') + 1);
        // The uploaded bytes equal the JPEG written above, so the picture is sent unchanged.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Backend.get().shell.files.get(name));

        // The trending list shows the new post first.
        FeedScreens.idleUntil(() -> "At the beach".equals(((Feed) moment.feedsFragment.getAdapter().getItem(0)).title));
    }

    @Test
    public void aPhotosStickerIsSentWithThePost() throws Exception {
        MainActivity home = FeedScreens.home("460");
        // A blank 30 by 40 bitmap is written to the cache, so the dialog gets both a bitmap and a
        // file path.
        Bitmap photo = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera's preview hands on the frame sticker chosen with the photo.
        ImagePreviewDialog preview = new ImagePreviewDialog(home, photo, file.getAbsolutePath(),
                StickerInfo.createBorderImage(7, "frame-7"), null);
        preview.show();
        // The dialog's next button starts the post screen from home.
        preview.findViewById(R.id.bottom_next).performClick();
        Activity post = FeedScreens.next(home);
        post.findViewById(R.id.post_btn).performClick();

        FeedScreens.idleUntil(() -> Backend.get().feed.posts.containsKey("460"));
        JSONObject sent = Backend.get().feed.posts.get("460").get(0);
        // A post made from the preview dialog is marked as coming from the camera.
        assertTrue(sent.getBoolean("from_camera"));
        // The sticker's second argument, frame-7, is what the post sends as border_id.
        assertEquals("frame-7", sent.getString("border_id"));
    }

    @Test
    public void theGalleryListsEveryPhotoPastItsFirstBatch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        File dcim = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        dcim.mkdirs();
        // rows is a static field of MediaLoaderTest, so it is cleared before this test's 26 rows
        // are added.
        MediaLoaderTest.rows.clear();
        for (int i = 1; i <= 26; i++) {
            File photo = new File(dcim, i + ".jpg");
            // Each row holds the id i, the file's path, the fixed value 1 and image/jpeg. The file
            // is created empty, so the path exists.
            photo.createNewFile();
            MediaLoaderTest.rows.add(new String[] {String.valueOf(i), photo.getAbsolutePath(), "1", "image/jpeg"});
        }
        // Registers the test provider under the MediaStore authority, so the gallery's media
        // queries reach these rows.
        Robolectric.setupContentProvider(MediaLoaderTest.Files.class, MediaStore.AUTHORITY);
        ChoosePhotoActivity gallery = Robolectric.buildActivity(ChoosePhotoActivity.class).setup().get();
        // The first 25 are shown at once, the rest after them: the oldest photo is listed too.
        String oldest = new File(dcim, "26.jpg").getAbsolutePath();
        // Items are matched by path, the same path the provider rows carry.
        FeedScreens.idleUntil(() -> gallery.galleryAdapter.getItems().stream().anyMatch(item -> oldest.equals(item.path)));
    }

    @Test
    public void aSecondPostsStatusBarStaysUpWhileTheFirstOnesWouldFade() throws Exception {
        MainActivity home = FeedScreens.home("472");
        FeedScreens.post("473", "g2", "Someone else's post", "2", "21", 1);
        MainMomentFragment moment = FeedScreens.feedTab(home);
        // Two posts in a row, each made from a preview dialog without a sticker.
        for (int i = 1; i <= 2; i++) {
            Bitmap photo = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ImagePreviewDialog preview = new ImagePreviewDialog(home, photo, file.getAbsolutePath(), null, null);
            preview.show();
            preview.findViewById(R.id.bottom_next).performClick();
            FeedScreens.next(home).findViewById(R.id.post_btn).performClick();
            // A final copy of i for the lambda below, since a lambda cannot capture the loop
            // variable.
            int posted = i;
            // Waits until the backend holds exactly i posts from user 472 and the status helper's
            // state is 3.
            FeedScreens.idleUntil(() -> Backend.get().feed.posts.getOrDefault("472", List.of()).size() == posted
                    && moment.publishStatusHelper.state == 3);
            // The second post starts 10 s after the first one's success, whose bar fades 20 s after it.
            FeedScreens.idle(10_000);
        }
        // Over 20 s after the first success, 12 s after the second's: the second post's bar is still up.
        FeedScreens.idle(2_000);
        // Idling 10 s after the first success, then 10 s and 2 s after the second, puts the first
        // success at least 22 s back and the second 12 s back. The bar that is still up must
        // therefore be the second post's.
        assertEquals(View.VISIBLE, moment.publishStatusHelper.layout.getVisibility());
    }
}
