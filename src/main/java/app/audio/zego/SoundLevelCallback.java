/*
 * Converts sound-level reports from the Zego monitor into arrays of Range values and forwards them
 * to a VoiceEventListener through onAudioVolumeIndication. Each report becomes one Range built
 * from a numeric index parsed out of the stream id and the sound level truncated to int. Local
 * capture reports produce a one-element array, and remote reports produce one entry per input. The
 * listener is held weakly, so updates that arrive after it is collected are dropped.
 */
package app.audio.zego;

import android.text.TextUtils;

import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;

import java.lang.ref.WeakReference;

import e.u.d0.listener.VoiceEventListener;
import e.u.d0.message.Range;

public class SoundLevelCallback implements IZegoSoundLevelCallback {

    /**
     * Weak so the monitor's callback does not keep the listener alive; each callback re-reads it.
     */
    public final WeakReference<VoiceEventListener> listenerRef;

    public SoundLevelCallback(VoiceEventListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    public final Range toVolumeInfo(ZegoSoundLevelInfo info) {
        // A missing info object or stream id falls back to index 1 with level 0.
        if (info == null || TextUtils.isEmpty(info.streamID)) {
            return new Range(1, 0);
        }

        // the index is read from the part after the first '-' of the stream id
        String[] streams = info.streamID.split("-");
        // Example: stream id "room-3" with level 42.7 yields Range(3, 42); an id with no '-', such
        // as "room", falls through to Range(1, 0).
        if (streams.length > 1) {
            int seat = parseStreamIndex(streams[1]);
            int soundLevel = (int) info.soundLevel;
            return new Range(seat, soundLevel);
        }

        return new Range(1, 0);
    }

    /**
     * Non-numeric text such as "x" is logged and yields the default 1, so a bad id never throws
     * out of a callback.
     */
    public final int parseStreamIndex(String index) {
        int result = 1;
        try {
            result = Integer.parseInt(index);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo zegoSoundLevelInfo) {
        if (this.listenerRef.get() != null) {
            Range info = toVolumeInfo(zegoSoundLevelInfo);
            // Capture updates carry only the local stream, so the listener gets a one-element
            // array.
            Range[] volumeInfos = new Range[] {info};
            this.listenerRef.get().onAudioVolumeIndication(volumeInfos, 0);
        }
    }

    @Override
    public void onSoundLevelUpdate(ZegoSoundLevelInfo[] infos) {
        if (infos == null) {
            return;
        }

        // Entries map by position, and a null element becomes Range(1, 0) through toVolumeInfo.
        Range[] volumeInfos = new Range[infos.length];
        for (int i = 0; i < infos.length; i++) {
            volumeInfos[i] = toVolumeInfo(infos[i]);
        }

        if (this.listenerRef.get() != null) {
            this.listenerRef.get().onAudioVolumeIndication(volumeInfos, 0);
        }
    }
}
