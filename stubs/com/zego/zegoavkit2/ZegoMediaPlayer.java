// Stand-in for the Zego voice SDK (com.zego.zegoavkit2): a media player that mixes a file into
// the room. There is no audio: the position follows the clock; a URL counts as streamed, and a file
// that isn't there gives onPlayError.
package com.zego.zegoavkit2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

public class ZegoMediaPlayer {
    public static final int PLAY_ERROR_FILE = -2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IZegoMediaPlayerWithIndexCallback callback;
    private int index;
    /**
     * The player type and the volume are stored only: no sound plays, while the real player mixes
     * the file's audio at that volume.
     */
    private int playerType;
    private int volume = 100;
    private String path;
    private long startedAt;
    private long pausedAt = -1;

    public void init(int playerType, int index) {
        this.playerType = playerType;
        this.index = index;
    }

    public void uninit() {
        path = null;
        callback = null;
    }

    public void setEventWithIndexCallback(IZegoMediaPlayerWithIndexCallback callback) {
        this.callback = callback;
    }

    public void setPlayerType(int type) {
        playerType = type;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * The repeat flag is ignored and playback never ends here: onPlayEnd never fires and the
     * position grows past the file's length, unlike the real player.
     */
    public void start(String path, boolean repeat) {
        if (path == null || !(path.startsWith("http") || new File(path).isFile())) {
            post(c -> c.onPlayError(PLAY_ERROR_FILE, index));
            return;
        }
        this.path = path;
        startedAt = SystemClock.uptimeMillis();
        pausedAt = -1;
        post(c -> c.onPlayStart(index));
    }

    public void stop() {
        if (path != null) {
            path = null;
            post(c -> c.onPlayStop(index));
        }
    }

    public void pause() {
        if (path != null && pausedAt < 0) {
            pausedAt = SystemClock.uptimeMillis();
            post(c -> c.onPlayPause(index));
        }
    }

    public void resume() {
        if (path != null && pausedAt >= 0) {
            startedAt += SystemClock.uptimeMillis() - pausedAt;
            pausedAt = -1;
            post(c -> c.onPlayResume(index));
        }
    }

    public void seekTo(long millisecond) {
        if (path != null) {
            startedAt = (pausedAt >= 0 ? pausedAt : SystemClock.uptimeMillis()) - millisecond;
            post(c -> c.onSeekComplete(0, millisecond, index));
        }
    }

    /** The position in ms; 0 when nothing plays. */
    public long getCurrentDuration() {
        if (path == null) {
            return 0;
        }
        return (pausedAt >= 0 ? pausedAt : SystemClock.uptimeMillis()) - startedAt;
    }

    private void post(java.util.function.Consumer<IZegoMediaPlayerWithIndexCallback> event) {
        mainHandler.post(() -> {
            if (callback != null) {
                event.accept(callback);
            }
        });
    }
}
