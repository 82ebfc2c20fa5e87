/*
 * Measures a real recording made on the match tab's voice record screen. The test signs in, grants
 * RECORD_AUDIO up front, opens the match tab, taps its record button and builds
 * MatchingAudioRecordActivity from the started intent. It then starts recording, waits for the
 * presenter's recorder to exist, sleeps two wall-clock seconds and stops. Finally it compares the
 * WAV size past its header with the time measured from just before the start tap to just after the
 * stop tap, allowing 500 ms short and 200 ms long.
 */
package com.brivotec.audio.record;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.ViewGroup;

import app.userconfig.UserSession;
import backend.Backend;
import com.brivotec.audio.R;
import audio.AudioManager2;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;
import e.u.ui.ClickGuard;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

/** A voice recorded for the match tab's card takes the time it is held, at the format's byte rate. */
@RunWith(RobolectricTestRunner.class)
public class MatchingAudioRecordTest {

    @Test
    public void aVoiceHeldTwoSecondsGivesTwoSecondsOfSamples() throws Exception {
        Backend.start();
        JSONObject user = new JSONObject().put("id", "301101").put("name", "Voice user").put("gender", "girl")
                .put("birthday", "1999-06-04").put("country", "US").put("lang", "en").put("avatar", "https://example.org/v.png");
        Backend.get().user.users.put("301101", user);
        Backend.get().user.userByToken.put("token-301101", "301101");
        UserSession.getInstance().saveUser(new JSONObject(user.toString()).put("token", "token-301101"));
        // The permission is granted on the application before any screen exists.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Nothing else plays on the phone: a room that an earlier test left is let go.
        AudioManager2.releaseAudio();

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup bar = home.get().findViewById(com.share.max.R.id.bottom_navigation_bar);
        bar.getChildAt(1).performClick();
        // One second of looper time lets the tab's delayed work run before its button is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A tap that comes within the guard's interval of an earlier one is dropped as a double tap.
        Thread.sleep(ClickGuard.INTERVAL);
        home.get().feedController.matchFragment.getView().findViewById(R.id.recoder_audio_button).performClick();
        ActivityController<MatchingAudioRecordActivity> screen = Robolectric.buildActivity(MatchingAudioRecordActivity.class,
                SmsLoginFlowTest.started(home.get(), MatchingAudioRecordActivity.class)).setup();
        RecordAudioActivity recorder = screen.get();

        // start is taken before the start tap, so held also covers the wait until the recorder
        // exists, which the 500 ms lower margin absorbs.
        long start = System.currentTimeMillis();
        recorder.findViewById(R.id.iv_record_start).performClick();
        // Waits up to 100 rounds of a 10 ms real sleep plus 100 ms of looper time for the
        // presenter to create its recorder.
        for (int i = 0; i < 100 && recorder.recordPresenter.recorder == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The file reference is taken while the recorder exists, because its length is read only
        // after stop.
        File file = recorder.recordPresenter.recorder.file;
        // A real sleep, since the recorded byte count is compared against wall-clock time.
        Thread.sleep(2000);
        recorder.findViewById(R.id.iv_record_stop).performClick();
        long held = System.currentTimeMillis() - start;
        for (int i = 0; i < 100 && recorder.recordPresenter.getOutputPath().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 16 kHz, 16 bit, mono: 32,000 bytes a second, after the 44-byte header.
        long samples = file.length() - 44;
        // At 32 bytes per millisecond, a held time of 2100 ms needs more than 32 × 1600 = 51,200
        // bytes and at most 32 × 2300 = 73,600.
        assertTrue(samples + " bytes in " + held + " ms", samples > 32 * (held - 500) && samples <= 32 * (held + 200));
        screen.pause().stop().destroy();
        home.pause().stop().destroy();
        AppStart.signOut();
    }
}
