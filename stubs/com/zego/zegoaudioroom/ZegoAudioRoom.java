// Stand-in for the Zego voice SDK (com.zego.zegoaudioroom): an audio room. Logging in puts the
// user in the room of the backend stand-in (backend.VoiceChannels); with manual publish off, an
// enabled mic publishes the user's stream, which the sound level monitor then reports.
package com.zego.zegoaudioroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import backend.Backend;
import backend.VoiceChannels;

public class ZegoAudioRoom {
    static String userId;
    static String userName;
    static boolean testEnv;
    /** The room that this process is logged in to, for the sound level monitor. */
    public static ZegoAudioRoom current;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private boolean manualPublish;
    private boolean mic = true;
    private boolean speaker = true;
    private boolean aec;
    private boolean trafficControl;
    private int latencyMode;
    public String roomId;
    public VoiceChannels.Member self;

    public static void setUser(String id, String name) {
        userId = id;
        userName = name;
    }

    public static void setUseTestEnv(boolean useTestEnv) {
        testEnv = useTestEnv;
    }

    public boolean initWithAppId(long appId, byte[] signKey, Context context) {
        initialized = context != null && signKey != null && signKey.length > 0;
        return initialized;
    }

    public boolean unInit() {
        logoutRoom();
        initialized = false;
        return true;
    }

    public void setManualPublish(boolean manual) {
        manualPublish = manual;
        updatePublish();
    }

    public void enableMic(boolean enable) {
        mic = enable;
        updatePublish();
    }

    public void enableSpeaker(boolean enable) {
        speaker = enable;
    }

    public void enableAEC(boolean enable) {
        aec = enable;
    }

    public void enableAudioTrafficControl(boolean enable) {
        trafficControl = enable;
    }

    public void setLatencyMode(int mode) {
        latencyMode = mode;
    }

    /** False, and no callback, when not initialized or no user is set. */
    public boolean loginRoom(String roomId, ZegoLoginAudioRoomCallback callback) {
        if (!initialized || userId == null || userId.isEmpty() || roomId == null || roomId.isEmpty()) {
            return false;
        }
        logoutRoom();
        this.roomId = roomId;
        self = Backend.get().voice.join(roomId, userId);
        current = this;
        updatePublish();
        mainHandler.post(() -> callback.onLoginCompletion(0));
        return true;
    }

    public boolean logoutRoom() {
        if (roomId != null) {
            Backend.get().voice.leave(roomId, self.uid);
            roomId = null;
            self = null;
            if (current == this) {
                current = null;
            }
        }
        return true;
    }

    private void updatePublish() {
        if (self != null) {
            self.broadcaster = !manualPublish && mic;
            self.muted = !mic;
        }
    }

    /** The stream that a member publishes. */
    public static String streamId(String uid) {
        return "stream-" + uid;
    }
}
