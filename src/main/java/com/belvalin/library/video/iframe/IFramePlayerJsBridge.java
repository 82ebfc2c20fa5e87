package com.belvalin.library.video.iframe;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import java.util.Set;

import video.player.listener.VideoEventListener;

/**
 * What the iframe player page (raw/iframe_player) reports, handed to the player's listeners on the
 * main thread: ready, the state (as the player state codes), an error code, the video's length and
 * the time played, in seconds.
 */
public class IFramePlayerJsBridge {
    public final Set<VideoEventListener> listeners;
    public final Handler handler;

    public IFramePlayerJsBridge(Set<VideoEventListener> listeners, Handler handler) {
        this.listeners = listeners;
        this.handler = handler;
    }

    @JavascriptInterface
    public void onReady() {
        handler.post(() -> {
            for (VideoEventListener listener : listeners) {
                listener.onPrepared();
            }
        });
    }

    @JavascriptInterface
    public void onStateChange(int state) {
        handler.post(() -> {
            for (VideoEventListener listener : listeners) {
                listener.onPlayerStateChanged(state);
            }
        });
    }

    @JavascriptInterface
    public void onError(int code) {
        handler.post(() -> {
            for (VideoEventListener listener : listeners) {
                listener.onErrorMessage(String.valueOf(code));
                listener.onBufferChanged(code);
            }
        });
    }

    /** The length goes as onVolumeChanged and the time played as onBrightnessChanged, as the player view reads them. */
    @JavascriptInterface
    public void onVideoDuration(float seconds) {
        handler.post(() -> {
            for (VideoEventListener listener : listeners) {
                listener.onVolumeChanged(seconds);
            }
        });
    }

    @JavascriptInterface
    public void onCurrentTime(float seconds) {
        handler.post(() -> {
            for (VideoEventListener listener : listeners) {
                listener.onBrightnessChanged(seconds);
                listener.onProgress(seconds);
            }
        });
    }
}
