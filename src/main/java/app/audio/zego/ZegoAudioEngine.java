/*
 * Implements AudioEngine on the Zego audio room SDK. joinRoom configures and initialises a
 * ZegoAudioRoom and logs in asynchronously. On success it notifies the listener and starts the
 * process-wide sound-level monitor with a SoundLevelCallback. Mic and speaker calls then act on
 * that room, and they do nothing if made before joinRoom. The mixer is created lazily and shared
 * until destroy releases it along with the room and the monitor.
 */
package app.audio.zego;

import android.content.Context;

import com.zego.zegoaudioroom.ZegoAudioRoom;
import com.zego.zegoaudioroom.ZegoLoginAudioRoomCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.lang.ref.WeakReference;

import app.audio.engine.AudioEngine;
import app.audio.mixing.AudioMixing;
import app.audio.mixing.AudioMixingListener;
import e.u.d0.listener.VoiceEventListener;

public class ZegoAudioEngine implements AudioEngine {

    /**
     * Credentials handed to initWithAppId on each joinRoom.
     */
    public final long appId;
    public final byte[] signKey;
    public ZegoAudioRoom audioRoom;
    public final AudioMixingListener mixingListener;
    /**
     * Replaced on each joinRoom; the login callback reads this field when login completes, so the
     * listener from the latest join is the one notified.
     */
    public WeakReference<VoiceEventListener> listenerRef;
    public ZegoAudioMixer mixing;

    public ZegoAudioEngine(long appId, byte[] signKey, AudioMixingListener listener) {
        this.appId = appId ;
        this.signKey = signKey;
        this.mixingListener = listener;
    }

    @Override
    public void joinRoom(Context context, final String roomId, final String uid, final VoiceEventListener listener) {
        this.listenerRef = new WeakReference<>(listener);
        try {
            ZegoAudioRoom.setUser(uid, uid);
            ZegoAudioRoom.setUseTestEnv(true);
            this.audioRoom = new ZegoAudioRoom();
            this.audioRoom.setManualPublish(false);
            this.audioRoom.enableAEC(true);
            // The mic starts off and stays off until unmuteMic is called.
            this.audioRoom.enableMic(false);
            this.audioRoom.enableSpeaker(true);
            ZegoLiveRoom.setConfig("audio_device_detect_headset=true");
            this.audioRoom.initWithAppId(appId, signKey, context);
            this.audioRoom.enableAudioTrafficControl(true);
            this.audioRoom.setLatencyMode(4);
            // Login completes asynchronously; a nonzero result leaves the monitor stopped and the
            // listener uncalled.
            this.audioRoom.loginRoom(roomId, new ZegoLoginAudioRoomCallback() {
                @Override
                public void onLoginCompletion(int result) {
                    if (result == 0 && null != audioRoom) {
                        audioRoom.enableSpeaker(true);

                        if (null != listenerRef && null != listenerRef.get()) {
                            listenerRef.get().onJoinChannelSuccess(roomId, uid);
                        }

                        // The monitor is a singleton, so this replaces any callback set by an
                        // earlier join; the callback gets the listener passed to this joinRoom,
                        // not the field.
                        ZegoSoundLevelMonitor.getInstance().setCallback(new SoundLevelCallback(listener));
                        ZegoSoundLevelMonitor.getInstance().start();
                    }
                }
            });
        } catch (Throwable t) {
            // Any failure during setup is only logged; the caller is not told, and if it happens
            // before loginRoom the listener never receives onJoinChannelSuccess.
            t.printStackTrace();
        }
    }

    @Override
    public void muteMic() {
        if (null != this.audioRoom) {
            this.audioRoom.enableMic(false);
        }
    }

    @Override
    public void unmuteMic() {
        if (null != this.audioRoom) {
            this.audioRoom.enableMic(true);
        }
    }

    @Override
    public void setSpeakerEnabled(boolean enable) {
        if (null != this.audioRoom) {
            this.audioRoom.enableSpeaker(!enable);
        }
    }

    @Override
    public AudioMixing getAudioMixing() {
        // The first call builds the mixer with the listener given to the constructor, and later
        // calls return that same instance.
        if (null == this.mixing) {
            this.mixing = new ZegoAudioMixer(this.mixingListener);
        }

        return this.mixing;
    }

    @Override
    public void reset() {
    }

    @Override
    public void destroy() {
        // Tears down the room, the mixer's player and the shared sound-level monitor; the monitor
        // is stopped even if joinRoom never ran.
        if (null != this.audioRoom) {
            this.audioRoom.unInit();
        }

        if (null != this.mixing) {
            this.mixing.release();
        }

        ZegoSoundLevelMonitor.getInstance().stop();
        // Clearing the callback drops the monitor's reference to the SoundLevelCallback.
        ZegoSoundLevelMonitor.getInstance().setCallback(null);
    }
}
