// Stand-in for the Agora voice SDK (io.agora.rtc): one engine at a time. Joining puts the user in
// the channel of the backend stand-in (backend.VoiceChannels) with its role and mute state, and
// the volume indication reports every member of the channel at the interval asked. There is no
// audio: mixing keeps its position by the clock, a URL counts as streamed, and a file that isn't there
// gives warning 701. mixingFile is what is mixing now (null for nothing).
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import backend.Backend;
import backend.VoiceChannels;

import java.io.File;
import java.util.List;
import java.util.Random;

public class RtcEngine {
    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final VoiceChannels channels = Backend.get().voice;
    private String channel;
    private VoiceChannels.Member self;
    private int role = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean localMuted;
    private boolean remoteMuted;
    /**
     * Speakerphone, the two profiles and mixingVolume are stored only: no audio plays here, while
     * the real engine applies them to its audio.
     */
    private boolean speakerphone;
    private int audioProfile;
    private int channelProfile;
    private int volumeInterval;
    private final Runnable volumeTask = this::reportVolumes;
    public String mixingFile;
    private int mixingVolume = 100;
    private long mixingStartedAt;
    private long mixingPausedAt = -1;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new Exception("context and app id needed");
        }
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.leaveChannel();
            instance = null;
        }
    }

    public static String getSdkVersion() {
        // The real SDK returns its version string here.
        return "stand-in";
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        audioProfile = profile;
        return 0;
    }

    public int setClientRole(int role) {
        this.role = role;
        if (self != null) {
            self.broadcaster = role == Constants.CLIENT_ROLE_BROADCASTER;
        }
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        volumeInterval = interval;
        mainHandler.removeCallbacks(volumeTask);
        if (interval > 0 && channel != null) {
            mainHandler.postDelayed(volumeTask, interval);
        }
        return 0;
    }

    /** A uid of 0 gets one assigned. Returns -17 when already in a channel. */
    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        if (channel != null) {
            return -17;
        }
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        int id = uid != 0 ? uid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        List<VoiceChannels.Member> others = channels.members(channelName);
        channel = channelName;
        self = channels.join(channelName, String.valueOf(id));
        self.broadcaster = role == Constants.CLIENT_ROLE_BROADCASTER;
        self.muted = localMuted;
        mainHandler.post(() -> {
            handler.onJoinChannelSuccess(channelName, id, 0);
            // Every member already present is reported, audience members too, while in live
            // broadcasting the real SDK reports only hosts; members who join or leave later give
            // no onUserJoined or onUserOffline here.
            for (VoiceChannels.Member member : others) {
                handler.onUserJoined(Integer.parseInt(member.uid), 0);
            }
        });
        enableAudioVolumeIndication(volumeInterval, 3, false);
        return 0;
    }

    public int leaveChannel() {
        mainHandler.removeCallbacks(volumeTask);
        stopAudioMixing();
        if (channel != null) {
            channels.leave(channel, self.uid);
            channel = null;
            self = null;
        }
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localMuted = muted;
        if (self != null) {
            self.muted = muted;
        }
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        remoteMuted = muted;
        return 0;
    }

    private void reportVolumes() {
        if (channel == null) {
            return;
        }
        List<VoiceChannels.Member> members = channels.members(channel);
        IRtcEngineEventHandler.AudioVolumeInfo[] infos = new IRtcEngineEventHandler.AudioVolumeInfo[members.size()];
        int total = 0;
        for (int i = 0; i < infos.length; i++) {
            VoiceChannels.Member member = members.get(i);
            infos[i] = new IRtcEngineEventHandler.AudioVolumeInfo();
            // The local user is reported with uid 0, as the SDK does.
            infos[i].uid = member == self ? 0 : Integer.parseInt(member.uid);
            infos[i].volume = member != self && remoteMuted ? 0 : member.level() * 255 / 100;
            total = Math.max(total, infos[i].volume);
        }
        // All members come in one call here; the real SDK reports the local user and the remote
        // speakers in separate calls.
        handler.onAudioVolumeIndication(infos, total);
        mainHandler.postDelayed(volumeTask, volumeInterval);
    }

    /**
     * Loopback, replace and cycle are ignored, and mixing never ends here: the position grows past
     * the file's end, and onAudioMixingFinished never fires as it does in the real SDK.
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        if (filePath == null || !(filePath.startsWith("http") || new File(filePath).isFile())) {
            mainHandler.post(() -> handler.onWarning(701));
            return 0;
        }
        mixingFile = filePath;
        mixingStartedAt = SystemClock.uptimeMillis();
        mixingPausedAt = -1;
        return 0;
    }

    public int stopAudioMixing() {
        mixingFile = null;
        return 0;
    }

    public int pauseAudioMixing() {
        if (mixingFile == null) {
            return -3;
        }
        if (mixingPausedAt < 0) {
            mixingPausedAt = SystemClock.uptimeMillis();
        }
        return 0;
    }

    public int resumeAudioMixing() {
        if (mixingFile == null) {
            return -3;
        }
        if (mixingPausedAt >= 0) {
            mixingStartedAt += SystemClock.uptimeMillis() - mixingPausedAt;
            mixingPausedAt = -1;
        }
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        mixingVolume = volume;
        return 0;
    }

    /** In ms; -3 when nothing is mixing. */
    public int getAudioMixingCurrentPosition() {
        if (mixingFile == null) {
            return -3;
        }
        long now = mixingPausedAt >= 0 ? mixingPausedAt : SystemClock.uptimeMillis();
        return (int) (now - mixingStartedAt);
    }

    public int setAudioMixingPosition(int pos) {
        if (mixingFile == null) {
            return -3;
        }
        long now = mixingPausedAt >= 0 ? mixingPausedAt : SystemClock.uptimeMillis();
        mixingStartedAt = now - pos;
        return 0;
    }
}
