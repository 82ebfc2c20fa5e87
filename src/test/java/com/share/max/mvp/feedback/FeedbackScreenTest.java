/*
 * Exercises the feedback screen reached from the me tab in four cases: a full send with type and
 * contact, a send whose picture was deleted after picking, a picture from a gallery provider that
 * gives no file path, and the picture review screen. openFromTheMeTab signs a user in on the
 * in-process backend, taps the me tab's feedback row and builds the screen from the intent the
 * home started. galleryPicture registers a gallery for image pick intents, grants storage access
 * and writes a small JPEG into the cache. pickFromGallery adds the Gallery provider and returns a
 * content address for that file as the pick result. Sent feedback is read back as the last entry
 * of the backend's feedbacks list.
 */
package com.share.max.mvp.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.widget.EditText;

import app.userconfig.UserSession;
import backend.Backend;

import com.share.max.R;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** From the me tab a user opens the feedback screen, picks a type and a contact, and sends. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackScreenTest {

    @Test
    public void feedbackFromTheMeTabReachesTheBackend() throws Exception {
        // The backend must be running before openFromTheMeTab writes its user records into it.
        Backend.start();
        FeedbackActivity screen = openFromTheMeTab("300701", "Feedback user");

        // Each radio button stands for a value sent to the backend. The bug button gives "bug" and
        // the email button gives "email", as the asserts below check.
        screen.findViewById(R.id.rb_fb_bug).performClick();
        ((EditText) screen.findViewById(R.id.feedback_edittext)).setText("Gifts do not show in the room");
        screen.findViewById(R.id.rb_fb_email).performClick();
        ((EditText) screen.findViewById(R.id.contact_edittext)).setText("ann@example.com");
        screen.findViewById(R.id.tv_fb_send).performClick();
        // The screen finishing is taken as the sign that the send completed, so the backend is
        // read only after it.
        AppStart.idleUntil(screen::isFinishing);

        // The last entry is taken because earlier tests in the same sandbox can have added
        // feedback of their own.
        JSONObject sent = Backend.get().feed.feedbacks.get(Backend.get().feed.feedbacks.size() - 1);
        assertEquals("bug", sent.getString("feedback_type"));
        assertEquals("Gifts do not show in the room", sent.getString("content"));
        assertEquals("email", sent.getString("contact_type"));
        assertEquals("ann@example.com", sent.getString("contact"));
        // The user id comes from the session saved by openFromTheMeTab, not from anything typed on
        // the screen.
        assertEquals("300701", sent.getString("user_id"));
    }

    /** A picked picture that is gone from the phone by the time of sending fails the send, and the
     *  sending dialog closes so the user can change it, rather than staying up for good. */
    @Test
    public void aPictureGoneBeforeSendingClosesTheSendingDialog() throws Exception {
        Backend.start();
        FeedbackActivity screen = openFromTheMeTab("300702", "Picture user");

        // The picture is written and then picked by its file address, so the screen holds a path
        // that the deletion below makes invalid.
        File picture = galleryPicture(screen, "room.jpg");
        screen.findViewById(R.id.ib_fd_add_pic).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Deleting after the pick result means the failure can only show up when the send reads
        // the file.
        picture.delete();

        screen.findViewById(R.id.rb_fb_help).performClick();
        ((EditText) screen.findViewById(R.id.feedback_edittext)).setText("The seat picture is cut off");
        screen.findViewById(R.id.rb_fb_phone).performClick();
        ((EditText) screen.findViewById(R.id.contact_edittext)).setText("9800000033");
        // The count taken before sending lets the test prove that nothing reached the backend.
        int sentBefore = Backend.get().feed.feedbacks.size();
        screen.findViewById(R.id.tv_fb_send).performClick();
        // A single idle is used instead of waiting for the screen to finish, because here the
        // screen must stay open.
        shadowOf(Looper.getMainLooper()).idle();

        // The latest dialog is the sending dialog. It must be closed while the screen and the
        // typed text remain.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        assertEquals("The seat picture is cut off",
                ((EditText) screen.findViewById(R.id.feedback_edittext)).getText().toString());
        assertEquals(sentBefore, Backend.get().feed.feedbacks.size());
    }

    /** A picture picked from a gallery whose rows carry no file path is sent from the path of its
     *  address, rather than closing the screen. */
    @Test
    public void aPictureFromAGalleryWithNoFilePathIsSent() throws Exception {
        Backend.start();
        FeedbackActivity screen = openFromTheMeTab("300703", "Gallery user");
        // The address from pickFromGallery has no _data column behind it, so the screen has to
        // work from the address itself.
        pickFromGallery(screen);

        screen.findViewById(R.id.rb_fb_help).performClick();
        ((EditText) screen.findViewById(R.id.feedback_edittext)).setText("The seat picture is cut off");
        screen.findViewById(R.id.tv_fb_send).performClick();
        AppStart.idleUntil(screen::isFinishing);

        JSONObject sent = Backend.get().feed.feedbacks.get(Backend.get().feed.feedbacks.size() - 1);
        // Exactly one image entry shows that the picked picture was sent with the feedback.
        assertEquals(1, sent.getJSONArray("images").length());
    }

    /** Pictures handed to the review screen as file addresses are paged through and come back
     *  with the rest when the user goes back. */
    @Test
    public void reviewKeepsPicturesGivenAsFileAddresses() {
        ArrayList<String> picked = new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "file:///sdcard/b.jpg"));
        ReviewImageActivity review = Robolectric.buildActivity(ReviewImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReviewImageActivity.class)
                        .putStringArrayListExtra(ReviewImageActivity.IMAGE_PATH, picked)).setup().get();
        // A count of 2 shows that both forms are paged.
        assertEquals(2, review.imageAdapter.getCount());

        // Going back sets the result intent, which carries the list under the same key that was
        // passed in.
        review.onBackPressed();
        assertEquals(Arrays.asList("file:///sdcard/a.jpg", "file:///sdcard/b.jpg"),
                shadowOf(review).getResultIntent().getStringArrayListExtra(ReviewImageActivity.IMAGE_PATH));
    }

    /** A gallery app whose rows have a name but no file path (no _data column). */
    public static class Gallery extends ContentProvider {
        /**
         * Returning true reports the provider as loaded.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the display-name column is offered, so a lookup of _data finds no such column.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name"});
            // The row's name is the address's last segment, for example "seat.jpg" for the picture
            // that pickFromGallery writes.
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the address's path read-only. For the addresses built by pickFromGallery, that
            // path is the cache file's absolute path.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        /**
         * Every address reports as a JPEG image, and insert, delete and update change nothing.
         */
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The user picks a new picture through the add button from the gallery above. */
    public static void pickFromGallery(Activity screen) throws Exception {
        // The provider is registered under the authority that the address below begins with.
        Robolectric.setupContentProvider(Gallery.class, "com.example.gallery");
        File picture = galleryPicture(screen, "seat.jpg");
        screen.findViewById(R.id.ib_fd_add_pic).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.gallery" + picture.getAbsolutePath())));
    }

    /** The phone has a gallery app and storage access, and a picture of the given name in the cache. */
    static File galleryPicture(Activity screen, String name) throws Exception {
        // Storage permissions and a resolvable pick activity are set up first, so the add button
        // has a gallery to start for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
        File picture = new File(screen.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8 by 8 bitmap compressed as JPEG at quality 80 gives a small but real image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return picture;
    }

    /** The signed-in user opens the feedback screen from the me tab. */
    static FeedbackActivity openFromTheMeTab(String id, String name) throws Exception {
        Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", name));
        Backend.get().user.userByToken.put("token-" + id, id);
        // The session gets the same id and name plus a token that the backend maps back to that
        // id.
        UserSession.getInstance().saveUser(new JSONObject().put("id", id).put("name", name).put("token", "token-" + id));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the me tab and idling gives the fragment a view before its feedback row is
        // tapped.
        home.feedController.selectMeTab();
        shadowOf(Looper.getMainLooper()).idle();
        home.feedController.meFragment.getView().findViewById(R.id.rl_feed_back).performClick();
        // The feedback screen is built from the intent the home started, so it receives whatever
        // extras the me tab sends.
        return Robolectric.buildActivity(FeedbackActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }
}
