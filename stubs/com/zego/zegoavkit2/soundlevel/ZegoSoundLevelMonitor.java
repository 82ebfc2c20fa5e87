// Stand-in for the Zego voice SDK (com.zego.zegoavkit2.soundlevel): while started, reports every
// CYCLE_MS the levels of the room that this process is logged in to (backend.VoiceChannels).
package com.zego.zegoavkit2.soundlevel;

import android.os.Handler;
import android.os.Looper;

import backend.Backend;
import backend.VoiceChannels;

import com.zego.zegoaudioroom.ZegoAudioRoom;

import java.util.ArrayList;
import java.util.List;

public class ZegoSoundLevelMonitor {
    /**
     * The report period is fixed here, while the real monitor lets setCycle change it.
     */
    public static final int CYCLE_MS = 200;
    private static final ZegoSoundLevelMonitor instance = new ZegoSoundLevelMonitor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable task = this::report;
    private IZegoSoundLevelCallback callback;

    public static ZegoSoundLevelMonitor getInstance() {
        return instance;
    }

    public void setCallback(IZegoSoundLevelCallback callback) {
        this.callback = callback;
    }

    public boolean start() {
        mainHandler.removeCallbacks(task);
        mainHandler.postDelayed(task, CYCLE_MS);
        return true;
    }

    public boolean stop() {
        mainHandler.removeCallbacks(task);
        return true;
    }

    private void report() {
        ZegoAudioRoom room = ZegoAudioRoom.current;
        if (callback != null && room != null) {
            List<ZegoSoundLevelInfo> others = new ArrayList<>();
            for (VoiceChannels.Member member : Backend.get().voice.members(room.roomId)) {
                ZegoSoundLevelInfo info = new ZegoSoundLevelInfo();
                info.streamID = ZegoAudioRoom.streamId(member.uid);
                info.soundLevel = member.level();
                if (member == room.self) {
                    callback.onCaptureSoundLevelUpdate(info);
                } else if (member.broadcaster) {
                    others.add(info);
                }
            }
            callback.onSoundLevelUpdate(others.toArray(new ZegoSoundLevelInfo[0]));
        }
        mainHandler.postDelayed(task, CYCLE_MS);
    }
}
