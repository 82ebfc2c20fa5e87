/*
 * Runs the full home screen against Backend. Two users are seeded, and the second owns a voice
 * card whose audio_url names a three-byte file placed in shell.files. The app signs in as the
 * first user, opens the match tab and waits for the tab's current card holder. The test taps play
 * and waits on the AudioPlayer singleton to start, then taps again and waits for it to stop. Along
 * the way it checks that the left visualizer animates only while the player plays. tearDown
 * removes the card and signs out, so the shared backend state does not reach later tests.
 */
package com.brivotec.audio.matching;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import app.audio.matching.AudioSocialCardHolder;
import app.audio.player2.AudioPlayer;
import app.userconfig.UserSession;
import backend.Backend;

import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The match tab's first card: its voice plays from its play button and pauses on a second tap. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCardPlayTest {

    @After
    public void tearDown() {
        Backend.get().audio.cards.remove("302002");
        AppStart.signOut();
    }

    @Test
    public void theFirstCardsVoicePlaysAndPauses() throws Exception {
        Backend.start();
        // Both users get a token mapping; 302001 signs in and 302002 owns the card.
        for (String id : new String[]{"302001", "302002"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "user " + id).put("gender", "girl"));
            Backend.get().user.userByToken.put("token-" + id, id);
        }
        Backend.get().shell.files.put("302002.wav", new byte[]{1, 2, 3});
        Backend.get().audio.cards.put("302002", new JSONObject().put("audio_id", "a302002")
                .put("audio_url", System.getProperty(Backend.URL_PROPERTY) + "files/302002.wav"));
        // The device's player decodes whatever it is given: five seconds of sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The session is saved from a copy of the stored user JSON with the token added, so the
        // backend's own record never gains a token field.
        UserSession.getInstance().saveUser(new JSONObject(Backend.get().user.users.get("302001").toString()).put("token", "token-302001"));
        AppStart.awaitDatabase();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) home.findViewById(com.share.max.R.id.bottom_navigation_bar)).getChildAt(1).performClick();
        // The fragment is read right after the click on bottom-bar child 1.
        AudioMatchingFragment tab = home.feedController.matchFragment;
        // The holder exists only once cards have loaded, so the test polls for it rather than
        // idling once.
        AppStart.runUntil(() -> tab.currentViewHolder != null);
        AudioSocialCardHolder card = tab.currentViewHolder;

        card.playButton.performClick();
        // The playing state is read from the shared AudioPlayer singleton, so both taps must act
        // on that player rather than on card-local state.
        AppStart.runUntil(() -> AudioPlayer.getInstance().isPlaying());
        assertTrue(card.leftVisualizer.isAnimating());
        card.playButton.performClick();
        AppStart.runUntil(() -> !AudioPlayer.getInstance().isPlaying());
        assertFalse(card.leftVisualizer.isAnimating());
        // The activity is destroyed inside the test, before tearDown signs out.
        controller.pause().stop().destroy();
    }
}
