/*
 * Adapts an RtcEngine to the app's AudioMixing interface: each control call logs, then forwards to
 * the matching engine mixing method and returns its result code unchanged. When the engine
 * reference is null, every method returns -1 instead. Only start catches exceptions, and it
 * reports the failure through the optional AudioMixingListener before also returning -1.
 */
package agora.voice;

import android.util.Log;

import androidx.annotation.NonNull;

import app.audio.mixing.AudioMixing;
import app.audio.mixing.AudioMixingListener;

import io.agora.rtc.RtcEngine;

public class AgoraAudioMixer implements AudioMixing {
    public final RtcEngine engine;
    public final AudioMixingListener callback;

    /**
     * AgoraVoiceEngine.getAudioMixing passes its engine field, which is null before joinRoom and
     * after destroy, so the null checks below can be reached despite the annotation.
     */
    public AgoraAudioMixer(@NonNull RtcEngine rtcEngine, AudioMixingListener cb) {
        engine = rtcEngine;
        callback = cb;
    }

    @Override
    public int setVolume(int i) {
        Log.e("AgoraAudioMixing", "adjustAudioMixingVolume + volume " + i);
        if (engine != null) {
            return engine.adjustAudioMixingVolume(i);
        }
        return -1;
    }

    @Override
    public int getPosition() {
        Log.e("AgoraAudioMixing", "getAudioMixingCurrentPosition");
        if (engine != null) {
            return engine.getAudioMixingCurrentPosition();
        }
        return -1;
    }

    @Override
    public int setPosition(int i) {
        Log.e("AgoraAudioMixing", "setAudioMixingPosition  " + i);
        if (engine != null) {
            return engine.setAudioMixingPosition(i);
        }
        return -1;
    }

    @Override
    public int pause() {
        Log.e("AgoraAudioMixing", "pauseAudioMixing");
        if (engine != null) {
            return engine.pauseAudioMixing();
        }
        return -1;
    }

    @Override
    public int stop() {
        Log.e("AgoraAudioMixing", "stopAudioMixing");
        if (engine != null) {
            return engine.stopAudioMixing();
        }
        return -1;
    }

    @Override
    public int resume() {
        Log.e("AgoraAudioMixing", "resumeAudioMixing");
        if (engine != null) {
            return engine.resumeAudioMixing();
        }
        return -1;
    }

    /**
     * musicFile, loopback, replace and cycle go straight to startAudioMixing without validation.
     */
    @Override
    public int start(String musicFile, boolean loopback, boolean replace, int cycle) {
        try {
            if (engine != null) {
                return engine.startAudioMixing(musicFile, loopback, replace, cycle);
            }
        } catch (Exception e) {
            Log.e("AgoraAudioMixing", "startAudioMixing error : " + e.toString());
            // A failed start and warning 701 in AgoraEventHandler both end in onPlayError, so the
            // listener sees one error path for both.
            if (callback != null) {
                callback.onPlayError();
            }
        }
        return -1;
    }
}
