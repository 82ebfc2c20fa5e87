package com.share.max.mvp.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** From the me tab a user opens the feedback screen, picks a type and a contact, and sends. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackScreenTest {

    @Test
    public void feedbackFromTheMeTabReachesTheBackend() throws Exception {
        Backend.start();
        Backend.get().user.users.put("300701", new JSONObject().put("id", "300701").put("name", "Feedback user"));
        Backend.get().user.userByToken.put("token-300701", "300701");
        UserSession.getInstance().saveUser(new JSONObject().put("id", "300701").put("name", "Feedback user")
                .put("token", "token-300701"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.feedController.selectMeTab();
        shadowOf(Looper.getMainLooper()).idle();
        home.feedController.meFragment.getView().findViewById(R.id.rl_feed_back).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();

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
}
