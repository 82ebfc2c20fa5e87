/*
 * Signs in, opens the home, switches to the match tab and taps its record button, then reads the
 * next started activity from the Robolectric shadow and expects MatchingAudioRecordActivity. That
 * same intent builds the record screen, and five seconds of looper time let the guide's delayed
 * show and its later removal both run. Afterwards the tips text must read the guide title, the
 * guide view must have no parent and the screen must not be finishing.
 */
package com.brivotec.audio.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import app.userconfig.UserSession;
import backend.Backend;

import com.brivotec.audio.R;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;
import e.u.ui.ClickGuard;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The match tab's record button opens the voice record screen, whose guide shows over it a second later and goes. */
@RunWith(RobolectricTestRunner.class)
public class RecordScreenGuideTest {

    @Test
    public void theRecordScreenShowsItsGuideAndStays() throws Exception {
        Backend.start();
        JSONObject user = new JSONObject().put("id", "300801").put("name", "Voice user").put("gender", "female");
        Backend.get().user.users.put("300801", user);
        Backend.get().user.userByToken.put("token-300801", "300801");
        UserSession.getInstance().saveUser(new JSONObject(user.toString()).put("token", "token-300801"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        // Idling lets the home finish its start-up work before the tab bar is used.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) home.findViewById(com.share.max.R.id.bottom_navigation_bar)).getChildAt(1).performClick();
        // Idling again makes sure the match fragment's view exists before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // A tap within the guard's interval of an earlier one is dropped as a double tap.
        Thread.sleep(ClickGuard.INTERVAL);
        home.feedController.matchFragment.getView().findViewById(R.id.recoder_audio_button).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so it is read once
        // and reused to build the screen.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MatchingAudioRecordActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MatchingAudioRecordActivity> recording = Robolectric.buildActivity(MatchingAudioRecordActivity.class, next).setup();
        MatchingAudioRecordActivity screen = recording.get();
        // A second after it opens the guide is laid over the screen; three seconds later it goes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds exceed the one-second delay plus the three seconds on screen, yet tipsView
        // must still hold the guide title afterwards.
        TextView tips = (TextView) screen.guideHelper.tipsView;
        assertEquals(screen.getString(R.string.audio_matching_record_guide_title), tips.getText().toString());
        // A null parent is how the test sees that the guide has been taken off the screen.
        assertNull(screen.guideHelper.guideView.getParent());
        assertFalse(screen.isFinishing());
        recording.pause().stop().destroy();
        controller.pause().stop().destroy();
        // Sign-out comes last so the saved session does not pass to other tests.
        AppStart.signOut();
    }
}
