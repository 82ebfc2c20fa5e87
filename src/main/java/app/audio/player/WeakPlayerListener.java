/*
 * Adapts AudioPlayer state events to a PlaybackCallback held through a WeakReference, so
 * registering this listener with the player does not keep the callback reachable. onState maps
 * each state name to a callback and records the latest state. getPath reports the url this
 * listener follows and never returns null.
 */
package app.audio.player;

import app.audio.player2.AudioStateListener;
import app.audio.player2.PlaybackState;

import java.lang.ref.WeakReference;

public class WeakPlayerListener implements AudioStateListener {
    public final WeakReference<PlaybackCallback> callbackRef;
    public PlaybackState player;
    public String path = "";

    public WeakPlayerListener(PlaybackCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    public void clear() {
        // After clear(), onState finds no callback and ignores every event.
        if (this.callbackRef.get() != null) {
            callbackRef.clear();
        }
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String getPath() {
        return this.path == null ? "" : this.path;
    }

    @Override
    public PlaybackState getState() {
        return player;
    }

    @Override
    public void onState(PlaybackState state) {
        PlaybackCallback callback = this.callbackRef.get();
        // Events with a null state, or that arrive after the callback is gone, are dropped, and
        // player is not updated.
        if (state != null && callback != null) {
            long timeRemaining = -1;
            player = state;

            switch (state.name) {
                case "prepare":
                case "start":
                    callback.onAudioStart();
                    return;
                case "buffering":
                    callback.onAudioBuffering();
                    return;
                // For a duration of 120 and a position of 45, this passes 75 to onAudioUpdateTime.
                case "progress":
                    // remaining time is the duration minus the current position
                    long total = state.durationSeconds;
                    long current = state.positionSeconds;
                    timeRemaining = total - current;
                    break;
                case "pause":
                    callback.onAudioStop();
                    return;
                case "error":
                case "complete":
                // These fall through to onAudioUpdateTime with -1 after onAudioStop. The other
                // handled names return without a time update.
                case "release":
                    callback.onAudioStop();
                    break;
                default:
                    return;
            }
            callback.onAudioUpdateTime(timeRemaining);
        }
    }
}
