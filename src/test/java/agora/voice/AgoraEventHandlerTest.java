package agora.voice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.audio.mixing.AudioMixingListener;
import e.u.d0.listener.VoiceEventListener;
import e.u.d0.message.Range;
import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AgoraEventHandlerTest {
    final List<String> events = new ArrayList<>();
    final VoiceEventListener listener = new VoiceEventListener() {
        @Override
        public void onAudioVolumeIndication(Range[] speakers, int totalVolume) {
            for (Range range : speakers) {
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

    @After
    public void tearDown() {
        RtcEngine.destroy();
    }

    @Test
    public void forwardsTheJoinAndTheSpeakersVolumesOnTheMainThread() throws Exception {
        AgoraEventHandler handler = new AgoraEventHandler(new WeakCallbackProxy(listener), mixingListener);
        RtcEngine engine = RtcEngine.create(RuntimeEnvironment.getApplication(), "app", handler);
        engine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        engine.enableAudioVolumeIndication(1000, 3, false);
        engine.joinChannel(null, "room9", "", 42);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(List.of("joined room9/42", "volume 0=153"), events);

        events.clear();
        engine.muteLocalAudioStream(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(List.of("volume 0=0"), events);
    }

    @Test
    public void aMixingFileThatCantBeOpenedIsAPlayError() throws Exception {
        AgoraEventHandler handler = new AgoraEventHandler(new WeakCallbackProxy(listener), mixingListener);
        RtcEngine engine = RtcEngine.create(RuntimeEnvironment.getApplication(), "app", handler);
        new AgoraAudioMixer(engine, mixingListener).start("/no/such/music.mp3", false, false, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("mixing error"), events);
    }
}
