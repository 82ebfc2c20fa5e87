package com.share.max.mvp.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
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
import java.io.FileOutputStream;

/** From the me tab a user opens the feedback screen, picks a type and a contact, and sends. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackScreenTest {

    @Test
    public void feedbackFromTheMeTabReachesTheBackend() throws Exception {
        Backend.start();
        FeedbackActivity screen = openFromTheMeTab("300701", "Feedback user");

        screen.findViewById(R.id.rb_fb_bug).performClick();
        ((EditText) screen.findViewById(R.id.feedback_edittext)).setText("Gifts do not show in the room");
        screen.findViewById(R.id.rb_fb_email).performClick();
        ((EditText) screen.findViewById(R.id.contact_edittext)).setText("ann@example.com");
        screen.findViewById(R.id.tv_fb_send).performClick();
        AppStart.idleUntil(screen::isFinishing);

        JSONObject sent = Backend.get().feed.feedbacks.get(Backend.get().feed.feedbacks.size() - 1);
        assertEquals("bug", sent.getString("feedback_type"));
        assertEquals("Gifts do not show in the room", sent.getString("content"));
        assertEquals("email", sent.getString("contact_type"));
        assertEquals("ann@example.com", sent.getString("contact"));
        assertEquals("300701", sent.getString("user_id"));
    }

    /** A picked picture that is gone from the phone by the time of sending fails the send, and the
     *  sending dialog closes so the user can change it, rather than staying up for good. */
    @Test
    public void aPictureGoneBeforeSendingClosesTheSendingDialog() throws Exception {
        Backend.start();
        FeedbackActivity screen = openFromTheMeTab("300702", "Picture user");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
        File picture = new File(screen.getCacheDir(), "room.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        screen.findViewById(R.id.ib_fd_add_pic).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        picture.delete();

        screen.findViewById(R.id.rb_fb_help).performClick();
        ((EditText) screen.findViewById(R.id.feedback_edittext)).setText("The seat picture is cut off");
        screen.findViewById(R.id.rb_fb_phone).performClick();
        ((EditText) screen.findViewById(R.id.contact_edittext)).setText("9800000033");
        int sentBefore = Backend.get().feed.feedbacks.size();
        screen.findViewById(R.id.tv_fb_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        assertEquals("The seat picture is cut off",
                ((EditText) screen.findViewById(R.id.feedback_edittext)).getText().toString());
        assertEquals(sentBefore, Backend.get().feed.feedbacks.size());
    }

    /** The signed-in user opens the feedback screen from the me tab. */
    static FeedbackActivity openFromTheMeTab(String id, String name) throws Exception {
        Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", name));
        Backend.get().user.userByToken.put("token-" + id, id);
        UserSession.getInstance().saveUser(new JSONObject().put("id", id).put("name", name).put("token", "token-" + id));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.feedController.selectMeTab();
        shadowOf(Looper.getMainLooper()).idle();
        home.feedController.meFragment.getView().findViewById(R.id.rl_feed_back).performClick();
        return Robolectric.buildActivity(FeedbackActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }
}
