/*
 * Receives RtcEngine callbacks and forwards the ones the app uses. Volume reports and join success
 * are re-posted to the main thread through one Handler and delivered to the WeakCallbackProxy.
 * Mixing end and warning 701 go straight to the AudioMixingListener on the calling thread.
 * clearPending drops posted deliveries that have not run yet, and AgoraVoiceEngine.destroy calls
 * it so nothing is delivered after teardown. The remaining user callbacks only log.
 */
package agora.voice;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.audio.mixing.AudioMixingListener;
import e.u.d0.message.Range;

import io.agora.rtc.IRtcEngineEventHandler;

public class AgoraEventHandler extends IRtcEngineEventHandler {
    public WeakCallbackProxy listener;
    public Handler handler = new Handler(Looper.getMainLooper());
    public final AudioMixingListener mixingCallback;

    public AgoraEventHandler(WeakCallbackProxy callback, AudioMixingListener cb) {
        listener = callback;
        mixingCallback = cb;
    }

    /**
     * Copies each speaker's uid and volume into a Range, keeping the order; a null array yields an
     * empty one, so the listener never receives null. For example, speakers {uid 7, volume 120}
     * and {uid 9, volume 0} become Ranges built from (7, 120) and (9, 0).
     */
    public final Range[] toVolumeArray(IRtcEngineEventHandler.AudioVolumeInfo[] speakerInfo) {
        Range[] ranges;
        if (speakerInfo != null) {
            ranges = new Range[speakerInfo.length];
            for (int i = 0; i < speakerInfo.length; i++) {
                ranges[i] = new Range(speakerInfo[i].uid, speakerInfo[i].volume);
            }
        } else {
            ranges = new Range[0];
        }

        return ranges;
    }

    public void clearPending() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAudioMixingFinished() {
        if (mixingCallback != null) {
            mixingCallback.onPlayEnd();
        }
        Log.e("IRtcEngineEventHandler", "onAudioMixingFinished: ");
    }

    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        // The conversion runs inside the posted lambda on the main thread, using the speakers
        // array captured when the callback fired.
        handler.post(() -> {
            if (listener != null) {
                listener.onAudioVolumeIndication(toVolumeArray(speakers), totalVolume);
            }
        });
        Log.e("IRtcEngineEventHandler", "onAudioVolumeIndication: ");
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        handler.post(() -> {
            if (listener != null) {
                // The int uid is turned into a decimal string to fit the listener's signature.
                listener.onJoinChannelSuccess(channel, String.valueOf(uid));
            }
        });
        Log.e("IRtcEngineEventHandler", "onJoinChannelSuccess: ");
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        // 可根据需要处理
        Log.e("IRtcEngineEventHandler", "onUserJoined: ");
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        // 可根据需要处理
        Log.e("IRtcEngineEventHandler", "onUserOffline: ");
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        // 可根据需要处理
        Log.e("IRtcEngineEventHandler", "onUserMuteAudio: ");
    }

    @Override
    public void onWarning(int warn) {
        super.onWarning(warn);

        // 发生警告
        if (warn == 701) {
            // Warning 701 is the only code forwarded as a playback error; every other warning
            // stops after the superclass call.
            if (mixingCallback != null) {
                mixingCallback.onPlayError();
            }
        }
    }
}
