package com.brivotec.audio.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;

import app.chatroom.main.presenter.FloatWindowManager;
import app.userconfig.UserSession;
import backend.Backend;

import com.brivotec.audio.R;
import com.brivotec.audio.matching.AudioMatchingFragment;
import com.brivotec.audio.mine.MineAudioActivity;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;
import e.u.ui.ClickGuard;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** A voice card recorded from the match tab: read out from a template, saved at the backend, then shown as my audio. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCardSaveTest {
    JSONObject template;

    @After
    public void tearDown() {
        Backend.get().audio.cards.remove("302011");
        Backend.get().audio.templates.remove(template);
        AppStart.signOut();
    }

    @Test
    public void aRecordedCardIsSavedAndListedInMyAudio() throws Exception {
        Backend.start();
        JSONObject user = new JSONObject().put("id", "302011").put("name", "Voice maker").put("gender", "girl");
        Backend.get().user.users.put("302011", user);
        Backend.get().user.userByToken.put("token-302011", "302011");
        template = new JSONObject().put("id", "77").put("text", "Say hello").put("language", "en")
                .put("user", new JSONObject().put("id", "302011"));
        Backend.get().audio.templates.add(template);
        UserSession.getInstance().saveUser(new JSONObject(user.toString()).put("token", "token-302011"));
        // The user is in no room (a room left open would first ask to be ended).
        FloatWindowManager.getInstance().closeFloatWindow();
        AppStart.awaitDatabase();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) home.findViewById(com.share.max.R.id.bottom_navigation_bar)).getChildAt(1).performClick();
        AudioMatchingFragment tab = home.feedController.matchFragment;
        // With no card of the user's own yet, the my-voice button opens the record screen.
        AppStart.runUntil(() -> tab.myAudioCard != null);
        // A tap within the guard's interval of an earlier one is dropped as a double tap.
        Thread.sleep(ClickGuard.INTERVAL);
        tab.getView().findViewById(R.id.recoder_audio_button).performClick();
        Intent next = SmsLoginFlowTest.started(home, MatchingAudioRecordActivity.class);
        controller.pause().stop();
        ActivityController<MatchingAudioRecordActivity> recording = Robolectric.buildActivity(MatchingAudioRecordActivity.class, next).setup();
        MatchingAudioRecordActivity screen = recording.get();
        // Its guide shows and goes; the backend's template is the one read out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppStart.idleUntil(() -> screen.getCurrentTemplate() != null);
        assertEquals("77", screen.getCurrentTemplate().id);

        screen.recordPlayView.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        AppStart.runUntil(() -> screen.recordPresenter.getElapsedSeconds() >= 4);
        screen.recordStopView.performClick();
        AppStart.idleUntil(() -> !screen.recordPresenter.getOutputPath().isEmpty());
        assertTrue(screen.submitView.isEnabled());
        screen.submitView.performClick();
        AppStart.runUntil(screen::isFinishing);
        JSONObject saved = Backend.get().audio.cards.get("302011");
        assertEquals("77", saved.getString("template_id"));
        recording.pause().stop().destroy();

        // Back on the tab, the saved card is the user's, and the my-voice button shows it.
        controller.restart().resume();
        AppStart.runUntil(() -> tab.myAudioCard.hasTitle());
        Thread.sleep(ClickGuard.INTERVAL);
        tab.getView().findViewById(R.id.recoder_audio_button).performClick();
        ActivityController<MineAudioActivity> mine = Robolectric.buildActivity(MineAudioActivity.class,
                SmsLoginFlowTest.started(home, MineAudioActivity.class)).setup();
        assertEquals(saved.getString("audio_url"), mine.get().card.getTitle());
        mine.pause().stop().destroy();
        controller.pause().stop().destroy();
    }
}
