/*
 * Drives ZegoAudioEngine against the Backend's voice channels under Robolectric. Join and volume
 * callbacks are collected in lists, and mixer play errors are counted in a field that the
 * assertions read. The first test has member 43 join room 7 as a broadcaster, joins the engine as
 * 42, and advances the main looper clock so volume reports arrive. It checks levels before and
 * after unmuting, and checks that reports stop after destroy. The second test starts the mixer on
 * a three-byte temp file, seeks, and then points the mixer at a file that does not exist.
 */
package app.audio.zego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.audio.mixing.AudioMixingListener;
import backend.Backend;
import backend.VoiceChannels;
import e.u.d0.listener.VoiceEventListener;
import e.u.d0.message.Range;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZegoAudioEngineTest {
    /**
     * Each entry is "channel/uid", for example "7/42".
     */
    final List<String> joined = new ArrayList<>();
    /**
     * Speaker arrays in arrival order; the test clears this list between phases so level() sees
     * only the latest phase.
     */
    final List<Range[]> levels = new ArrayList<>();
    final VoiceEventListener listener = new VoiceEventListener() {
        @Override
        public void onAudioVolumeIndication(Range[] speakers, int totalVolume) {
            levels.add(speakers);
        }

        @Override
        public void onJoinChannelSuccess(String channel, String uid) {
            joined.add(channel + "/" + uid);
        }
    };
    /**
     * Only onPlayError changes this, so it equals the number of play errors the mixer reported.
     */
    int playErrors;
    final AudioMixingListener mixingListener = new AudioMixingListener() {
        @Override
        public void onPlayEnd() {
        }

        @Override
        public void onPlayError() {
            playErrors++;
        }
    };

    /**
     * Walks every report in order and keeps the end of the last Range whose start equals uid, so a
     * later report overrides an earlier one; for example [[(42,0)],[(42,5)]] gives 5 for uid 42,
     * and a uid that never appears gives -1.
     */
    static int level(List<Range[]> reports, int uid) {
        int level = -1;
        for (Range[] report : reports) {
            for (Range range : report) {
                if (range.start == uid) {
                    level = range.end;
                }
            }
        }
        return level;
    }

    @Test
    public void joinsTheRoomAndReportsTheSpeakersLevels() {
        // Member 43 joins through the Backend before the engine and is flagged as a broadcaster,
        // which is why its level is expected to be SPEAKING_LEVEL.
        VoiceChannels.Member other = Backend.get().voice.join("7", "43");
        other.broadcaster = true;
        ZegoAudioEngine engine = new ZegoAudioEngine(1L, new byte[] {1}, mixingListener);
        engine.joinRoom(RuntimeEnvironment.getApplication(), "7", "42", listener);
        // Running the queued main-looper tasks lets onJoinChannelSuccess fire before the assertion
        // reads joined.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("7/42"), joined);

        // Moves the looper clock forward 200 ms so timed volume reports are delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // joined with the mic off: silent; the other speaker is heard
        assertEquals(0, level(levels, 42));
        assertEquals(VoiceChannels.SPEAKING_LEVEL, level(levels, 43));

        engine.unmuteMic();
        // Clearing first means level() only sees reports posted after unmuteMic.
        levels.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(VoiceChannels.SPEAKING_LEVEL, level(levels, 42));

        engine.destroy();
        levels.clear();
        // A full second without any report shows that reporting stopped; the member count of 1
        // shows that only 43 is left in room 7.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(levels.isEmpty());
        assertEquals(1, Backend.get().voice.members("7").size());
        // Takes 43 out so room 7 does not keep this member after the test.
        Backend.get().voice.leave("7", "43");
    }

    @Test
    public void mixerSeeksOncePlaybackStartsAndReportsAMissingFile() throws Exception {
        // The mixer comes from an engine built with the same mixingListener, so its errors land in
        // playErrors.
        ZegoAudioMixer mixer = (ZegoAudioMixer) new ZegoAudioEngine(1L, new byte[] {1}, mixingListener).getAudioMixing();
        File music = File.createTempFile("music", ".mp3");
        Files.write(music.toPath(), new byte[] {1, 2, 3});
        mixer.start(music.getPath(), false, false, 1);
        // The seek is requested before idle lets playback start; the assertion expects the
        // position to have reached 3000 once the looper has run.
        mixer.setPosition(3000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mixer.getPosition() >= 3000);

        // This file sits in the temp folder but was never created, so exactly one onPlayError is
        // expected.
        mixer.start(new File(music.getParent(), "gone.mp3").getPath(), false, false, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, playErrors);
    }
}
