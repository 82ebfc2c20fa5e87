/*
 * Owns the RtcEngine lifecycle for a voice room. joinRoom tears down any previous engine, builds a
 * fresh one with a new event handler, configures it as a live-broadcast audience member and joins
 * the channel. The mic, speaker and routing calls act on the current engine and do nothing while
 * it is null. destroy leaves the channel, drops pending main-thread callbacks, then destroys the
 * engine. getAudioMixing returns a new mixer on each call, bound to whatever engine is current at
 * that moment.
 */
package agora.voice;

import android.content.Context;
import android.util.Log;

import app.audio.engine.AudioEngine;
import app.audio.mixing.AudioMixing;
import app.audio.mixing.AudioMixingListener;
import e.u.d0.listener.VoiceEventListener;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;

public class AgoraVoiceEngine implements AudioEngine {
    public final String appId;
    public final int audioProfile;
    public AgoraEventHandler eventHandler;
    public RtcEngine engine;
    public WeakCallbackProxy callbackProxy;
    public AudioMixingListener mixingListener;

    public AgoraVoiceEngine(String appId, int audioProfile, AudioMixingListener mixingListener) {
        this.appId = appId;
        this.audioProfile = audioProfile;
        this.mixingListener = mixingListener;
    }

    @Override
    public void setSpeakerEnabled(boolean enabled) {
        if (engine != null) {
            // enabled is passed unchanged as the mute flag for all remote audio streams.
            engine.muteAllRemoteAudioStreams(enabled);
        }
    }

    @Override
    public void reset() {
        // Routes audio to the loudspeaker only when neither a wired nor a Bluetooth headset is
        // detected.
        boolean hasHeadphone = AudioRouteDetector.isHeadsetConnected();
        if (engine != null) {
            engine.setEnableSpeakerphone(!hasHeadphone);
        }
    }

    @Override
    public AudioMixing getAudioMixing() {
        return new AgoraAudioMixer(engine, mixingListener);
    }

    @Override
    public void joinRoom(Context app, String channelName, String uid, VoiceEventListener v) {
        if (app == null) {
            return;
        }
        try {
            // The static destroy releases any engine left from an earlier join before create
            // builds the new one.
            RtcEngine.destroy();
            Log.e("AgoraVoiceChatImpl", "sdk version: " + RtcEngine.getSdkVersion());
            // The caller's listener is held only through a weak reference, so the engine's handler
            // does not keep it reachable.
            this.callbackProxy = new WeakCallbackProxy(v);
            this.eventHandler = new AgoraEventHandler(callbackProxy, this.mixingListener);
            this.engine = RtcEngine.create(app.getApplicationContext(), this.appId, this.eventHandler);
            // Joins as audience with local audio off; unmuteMic later switches the role to
            // broadcaster so the user can speak.
            engine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
            engine.setDefaultAudioRoutetoSpeakerphone(true);
            engine.setAudioProfile(this.audioProfile, 1);
            engine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            // Requests volume reports every 1000 ms with smoothing 3, which arrive in
            // onAudioVolumeIndication.
            engine.enableAudioVolumeIndication(1000, 3, false);
            // uid must be a decimal integer string: parseInt throws otherwise, and the catch below
            // rethrows that failure.
            engine.joinChannel(null, channelName, "", Integer.parseInt(uid));
        } catch (Exception e) {
            // Any setup failure becomes an unchecked exception carrying the original stack trace
            // as text.
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }

    }

    @Override
    public void destroy() {
        // Leaves the channel while the engine still exists, and clears queued volume and join
        // posts before the engine is destroyed.
        leave();
        if (eventHandler != null) {
            eventHandler.clearPending();
        }
        RtcEngine.destroy();
        engine = null;
    }

    @Override
    public void muteMic() {
        if (engine != null) {
            engine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
            engine.muteLocalAudioStream(true);
        }
    }

    @Override
    public void unmuteMic() {
        if (engine != null) {
            engine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            engine.muteLocalAudioStream(false);
        }
    }

    public void leave() {
        if (this.engine != null) {
            this.engine.leaveChannel();
        }
    }
}
