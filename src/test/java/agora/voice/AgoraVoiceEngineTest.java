/*
 * Drives AgoraVoiceEngine on Robolectric's main looper and records each listener callback as a
 * string in events. Each test compares the exact sequence of callbacks after advancing the
 * simulated clock. One test joins a room and expects a join event, then volume reports that are 0
 * while the mic is muted and nonzero while it is open. Once the engine is destroyed it expects
 * silence and an empty backend room. The other test starts mixing a file that does not exist and
 * expects the mixing listener's error.
 */
package agora.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.audio.mixing.AudioMixingListener;
import backend.Backend;
import e.u.d0.listener.VoiceEventListener;
import e.u.d0.message.Range;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AgoraVoiceEngineTest {
    /**
     * Both listeners write here, and each step clears the list before the callbacks it checks.
     */
    final List<String> events = new ArrayList<>();
    final VoiceEventListener listener = new VoiceEventListener() {
        @Override
        public void onAudioVolumeIndication(Range[] speakers, int totalVolume) {
            for (Range range : speakers) {
                // Each speaker is logged as the start and end of its Range, so "volume 0=153" is
                // one speaker with those two values.
                events.add("volume " + range.start + "=" + range.end);
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, String uid) {
            events.add("joined " + channel + "/" + uid);
        }
    };
    final AudioMixingListener mixingListener = new AudioMixingListener() {
        @Override
        public void onPlayEnd() {
        }

        @Override
        public void onPlayError() {
            events.add("mixing error");
        }
    };

    /**
     * Callbacks are posted to the main looper, and idleFor runs those that fall due within ms of
     * simulated time.
     */
    void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void joinsAsAudienceAndIsHeardOnlyWithTheMicOpen() {
        AgoraVoiceEngine engine = new AgoraVoiceEngine("app", 0, mixingListener);
        engine.joinRoom(RuntimeEnvironment.getApplication(), "room9", "42", listener);
        idle(1000);
        // Right after joining the mic is off, so the first volume report is 0=0.
        assertEquals(List.of("joined room9/42", "volume 0=0"), events);

        events.clear();
        engine.unmuteMic();
        idle(1000);
        assertEquals(List.of("volume 0=153"), events);

        events.clear();
        engine.muteMic();
        idle(1000);
        assertEquals(List.of("volume 0=0"), events);

        // After destroy, three further simulated seconds bring no callback, and the backend's room
        // has no members left.
        engine.destroy();
        events.clear();
        idle(3000);
        assertTrue(events.isEmpty());
        assertTrue(Backend.get().voice.members("room9").isEmpty());
    }

    @Test
    public void aMixingFileThatCantBeOpenedIsAPlayError() {
        AgoraVoiceEngine engine = new AgoraVoiceEngine("app", 0, mixingListener);
        engine.joinRoom(RuntimeEnvironment.getApplication(), "room9", "42", listener);
        engine.getAudioMixing().start("/no/such/music.mp3", false, false, 1);
        // idle(0) runs only tasks that are already due, so the error must be posted without a
        // delay.
        idle(0);
        assertTrue(events.contains("mixing error"));
        engine.destroy();
    }
}
