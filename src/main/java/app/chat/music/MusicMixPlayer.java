/*
 * Drives an AudioMixing backend for mixed music as one shared player, walking the playlist held in
 * MixingConfigStore and reporting playback states to listeners registered for a file path.
 * Playback starts on the main thread through the handler. The backend's end and error callbacks
 * advance to the next track after 100 ms, or restart the interrupted track at its saved position
 * when a sound effect was playing. The playing and ended flags plus mixingFilePath decide in
 * playPath whether a request plays, pauses or resumes.
 */
package app.chat.music;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.brivotec.chat.music.mix.Music;

import app.chatroom.main.presenter.FloatWindowManager;
import app.audio.mixing.AudioMixing;
import app.audio.mixing.AudioMixingListener;
import app.audio.zego.ZegoAudioMixer;
import app.audio.player2.ChatAudioStateListener;
import app.audio.player2.PlaybackState;
import e.u.ui.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MusicMixPlayer implements AudioMixingListener {
    public static volatile MusicMixPlayer instance;
    /**
     * Path of the track last started; "" after stop, and notifyState only reaches listeners whose
     * path equals it.
     */
    public String mixingFilePath;
    /**
     * Copy-on-write so listeners can add or remove themselves from inside onState without breaking
     * iteration.
     */
    public CopyOnWriteArrayList<ChatAudioStateListener> listeners;
    public Handler handler;
    public AudioMixing listener;
    /**
     * Set by a natural end or a missing backend, letting playPath replay rather than resume a
     * finished track.
     */
    public boolean ended;
    public int savedIndex;
    public String savedPath;
    public String soundEffectUrl;
    public boolean playing;

    public static List<String> toPaths(List<Music> musicList) {
        List<String> paths = new ArrayList<>(musicList.size());
        for (Music of : musicList) {
            paths.add(of.getPath());
        }

        return paths;
    }

    /**
     * Walks listeners newest-first and delivers the state only to those bound to the current
     * mixingFilePath.
     */
    public final void notifyState(PlaybackState of) {
        if (this.listeners != null) {
            for (int i = this.listeners.size() - 1; i >= 0; i--) {
                if (this.mixingFilePath.equals(this.listeners.get(i).getPath())) {
                    this.listeners.get(i).onState(of);
                }
            }
        }
    }

    public static MusicMixPlayer getInstance() {
        if (instance == null) {
            synchronized (MusicMixPlayer.class) {
                if (instance == null) {
                    instance = new MusicMixPlayer();
                }
            }
        }
        return instance;
    }

    public MusicMixPlayer() {
        this.mixingFilePath = "";
        this.listeners = new CopyOnWriteArrayList<>();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void setListener(AudioMixing audioMixing) {
        this.listener = audioMixing;
    }

    public void pause() {
        this.playing = false;
        notifyState(PlaybackState.of("pause"));
        if (listener != null) {
            this.listener.pause();
        }
    }

    public final void startPlay(final String path, final int position) {
        if (!TextUtils.isEmpty(path)) {
            // Flags and path are set before the posted start runs, so isPlaying and notifyState
            // already see the new track; the runnable reverts them if no backend is attached.
            this.playing = true;
            this.ended = false;
            this.mixingFilePath = path;
            this.handler.post(new Runnable() {
                public void run() {
                    if (listener != null) {
                        MusicMixPlayer.this.listener.start(path, false, false, 1);
                        // The position is applied after start, so a restarted track continues from
                        // the saved point rather than from 0.
                        MusicMixPlayer.this.listener.setPosition(position);
                        notifyState(PlaybackState.of("start"));
                        updateAudioEffect();
                        return;
                    }
                    playing = false;
                    ended = true;
                }
            });
        }
    }

    public final void play(final String path) {
        startPlay(path, 0);
    }

    public void resume() {
        notifyState(PlaybackState.of("resume"));
        if (listener != null) {
            this.playing = true;
            this.listener.resume();
            return;
        }
        this.playing = false;
    }

    public final void playIndex(int i) {
        List<String> paths = toPaths(MixingConfigStore.getInstance().getMusicList());
        // With three tracks, 1 plays the track at index 1; an empty path there skips on to 2; 3 or
        // -1 falls through to the wrap below.
        if (CollectionUtils.isNotEmpty(paths) && i >= 0 && paths.size() > i) {
            String str = paths.get(i);
            if (str == null || TextUtils.isEmpty(str)) {
                playIndex(i + 1);
                return;
            }
            MixingConfigStore.getInstance().setIndex(i);
            getInstance().play(str);
            return;
        }
        // Out of range in either direction wraps to the first track, so playPrevious from index 0
        // also lands on 0; list_finished then reaches listeners of that first track's path, since
        // play has already updated mixingFilePath.
        if (CollectionUtils.isNotEmpty(paths)) {
            MixingConfigStore.getInstance().setIndex(0);
            String str2 = paths.get(0);
            getInstance().play(str2);
        }
        notifyState(PlaybackState.of("list_finished"));
    }

    public void stop() {
        this.playing = false;
        // State is sent before the path is cleared, otherwise listeners of the stopped track would
        // not match and would miss it.
        notifyState(PlaybackState.of("stop"));
        this.mixingFilePath = "";
        if (this.listener != null) {
            this.listener.stop();
        }
    }

    public void playCurrent(boolean z) {
        String d = MixingConfigStore.getInstance().getCurrentMusic().getPath();
        if (d != null) {
            playPath(d, z);
        }
    }

    public void playNextDelayed() {
        this.handler.postDelayed(new Runnable() {
            public void run() {
                playIndex(MixingConfigStore.getInstance().getIndex() + 1);
            }
        }, 100);
    }

    public void setVolume(int i) {
        int min = Math.min(100, Math.max(0, i));
        MixingConfigStore.getInstance().setVolume(min);
        if (this.listener != null) {
            int i2 = min;
            // A Zego backend gets 20 added to any nonzero level: 50 is stored as 50 but sent as
            // 70, 100 is sent as 120, while 0 stays 0.
            if ((this.listener instanceof ZegoAudioMixer) && min > 0) {
                i2 = min + 20;
            }
            this.listener.setVolume(i2);
        }
    }

    public boolean isPlaying() {
        return this.playing;
    }

    public void playPrevious() {
        playIndex(MixingConfigStore.getInstance().getIndex() - 1);
    }

    public void playPath(String str, boolean z) {
        if (!TextUtils.isEmpty(str)) {
            // A different path or force restarts from 0; the same path toggles: playing pauses,
            // paused resumes, ended replays.
            if (!str.equals(this.mixingFilePath) || z) {
                play(str);
            } else if (this.playing) {
                pause();
            } else if (!this.ended) {
                resume();
            } else {
                play(str);
            }
        }
    }

    public void updateAudioEffect() {
        ZegoAudioMixer zegoAudioMixer;
        int i;
        // Acts only while playing on a Zego backend; player type 1 when the room user is muted,
        // else 0.
        if (this.playing && (this.listener instanceof ZegoAudioMixer)) {
            if (FloatWindowManager.getInstance().isRoomUserMuted()) {
                zegoAudioMixer = (ZegoAudioMixer) this.listener;
                i = 1;
            } else {
                zegoAudioMixer = (ZegoAudioMixer) this.listener;
                i = 0;
            }
            zegoAudioMixer.setPlayerType(i);
        }
    }

    @Override
    public void onPlayError() {
        this.playing = false;
        notifyState(PlaybackState.of("error"));
        playSavedOrNext();
    }

    @Override
    public void onPlayEnd() {
        this.playing = false;
        this.ended = true;
        notifyState(PlaybackState.of("complete"));
        playSavedOrNext();
    }

    public void addCallback(ChatAudioStateListener chatAudioStateListener) {
        // A new listener first gets the last state held by any existing listener of the same path,
        // so a freshly shown view matches playback; duplicates and null are ignored.
        if (chatAudioStateListener != null && !this.listeners.contains(chatAudioStateListener)) {
            for (ChatAudioStateListener next : this.listeners) {
                // With no music chosen a path is null (MixingConfigStore.getCurrentMusic).
                if (TextUtils.equals(next.getPath(), chatAudioStateListener.getPath()) && next.getState() != null) {
                    chatAudioStateListener.onState(next.getState());
                }
            }
            this.listeners.add(chatAudioStateListener);
        }
    }

    // After a sound effect ends, the interrupted track resumes; otherwise the next track plays.
    public final void playSavedOrNext() {
        Log.e("", "### mSoundEffectUrl : " + this.soundEffectUrl + "  mMixingAudioFilePath  " + this.mixingFilePath);
        if (mixingFilePath.equals(this.soundEffectUrl)) {
            // savedIndex holds a playback position; an empty savedPath makes startPlay do nothing.
            // Both are reset so the next end advances normally.
            startPlay(savedPath, savedIndex);
            savedPath = "";
            savedIndex = 0;
            return;
        }
        playNextDelayed();
    }

    public void playWithEffect(String str) {
        // Saves the music only when the current file is not itself the effect, so a second effect
        // does not overwrite the interrupted track with the first effect.
        if (isPlaying() && !this.mixingFilePath.equals(this.soundEffectUrl)) {
            savedIndex = this.listener.getPosition();
            savedPath = this.mixingFilePath;
        }
        this.soundEffectUrl = str;
        playPath(str, true);
    }

    public void removeCallback(ChatAudioStateListener chatAudioStateListener) {
        if (chatAudioStateListener != null) {
            this.listeners.remove(chatAudioStateListener);
        }
    }
}
