/*
 * Forwards voice events to a listener held only weakly: each call reads the referent and, if it
 * has not been cleared, passes the arguments through unchanged; otherwise the event is silently
 * dropped.
 */
package agora.voice;

import e.u.d0.listener.VoiceEventListener;
import e.u.d0.message.Range;

import java.lang.ref.WeakReference;

public class WeakCallbackProxy extends WeakReference<VoiceEventListener> implements VoiceEventListener {

    public WeakCallbackProxy(VoiceEventListener t) {
        super(t);
    }

    @Override
    public void onAudioVolumeIndication(Range[] speakers, int totalVolume) {
        if (this.get() != null) {
            this.get().onAudioVolumeIndication(speakers, totalVolume);
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, String uid) {
        if (this.get() != null) {
            this.get().onJoinChannelSuccess(channel, uid);
        }
    }
}
