/*
 * Plays a voice message bubble through the shared ChatAudioPlayer and checks that after a pause
 * followed by a release, tapping the bubble sets up the same source again.
 */
package com.brivotec.chat.widgets;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.audio.player2.ChatAudioPlayer;
import app.audio.player2.PlaybackState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A voice message in a chat: played, paused, then stopped when the player is released. */
@RunWith(RobolectricTestRunner.class)
public class AudioMessageLayoutTest {

    @After
    public void tearDown() {
        // The player is a singleton, so releasing everything after each test keeps one test's
        // playback out of the next.
        ChatAudioPlayer.getInstance().releaseAll();
    }

    @Test
    public void aPausedMessageStartsAgainAfterThePlayerWasReleased() {
        // Robolectric's media player needs media info for a source before it can prepare; this
        // provider gives every source a duration of 5000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AudioMessageLayout bubble = new AudioMessageLayout(activity);
        bubble.setAudio("/voice/a.aac", 5);
        bubble.handleState(PlaybackState.of("pause"));
        bubble.handleState(PlaybackState.of("release"));

        // After the release the tap has to set the source up anew, and isSameSource confirms that
        // the player now holds this path.
        bubble.contentView.performClick();
        assertTrue(ChatAudioPlayer.getInstance().isSameSource("/voice/a.aac"));
    }
}
