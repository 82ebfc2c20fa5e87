// Stand-in for ExoPlayer's SimpleExoPlayer. The video player is a renderer and a device, so
// this is a plain stand-in: it draws no frames and plays no sound. Preparing a media source reads it (through its
// data source, which caches it) and takes its duration and picture size; then the player is ready, plays by the
// clock while playWhenReady is set, and ends when the position reaches the duration. States: 1 idle, 2 buffering,
// 3 ready, 4 ended.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer {

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<EventListener> listeners = new ArrayList<>();
    public final List<VideoListener> videoListeners = new ArrayList<>();
    public TextureView textureView;
    public int state = 1;
    public boolean playWhenReady;
    public long durationMs = -9223372036854775807L;
    public long basePositionMs;
    public long playingSinceMs = -1;
    public int generation;
    public final Runnable endCheck = this::checkEnded;

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    /**
     * Only stores the view; ExoPlayer would render the video frames into it.
     */
    public void setVideoTextureView(TextureView view) {
        this.textureView = view;
    }

    public int getPlaybackState() {
        return state;
    }

    public void setPlayWhenReady(boolean play) {
        if (play == playWhenReady) {
            return;
        }
        playWhenReady = play;
        updateClock();
        notifyState();
    }

    public void seekTo(long positionMs) {
        basePositionMs = Math.max(0, positionMs);
        if (playingSinceMs >= 0) {
            playingSinceMs = SystemClock.uptimeMillis();
        }
        // Goes straight from ended to ready, unlike ExoPlayer, which passes through buffering
        // after a seek.
        if (state == 4) {
            state = 3;
            notifyState();
        }
        updateClock();
    }

    public void prepare(MediaSource mediaSource) {
        final int prepared = ++generation;
        durationMs = -9223372036854775807L;
        setState(2);
        mediaSource.prepareSource(new MediaSource.Listener() {
            @Override
            public void onPrepared(long duration, int width, int height) {
                if (prepared != generation) return;
                durationMs = duration > 0 ? duration : -9223372036854775807L;
                for (VideoListener listener : new ArrayList<>(videoListeners)) {
                    // Rotation is always 0 and the pixel ratio always 1 here, whatever the media
                    // holds.
                    listener.onVideoSizeChanged(width, height, 0, 1f);
                }
                setState(3);
                updateClock();
            }

            @Override
            public void onError(Exception error) {
                if (prepared != generation) return;
                // Goes idle without telling listeners of the state change, unlike ExoPlayer, which
                // also reports the idle state.
                state = 1;
                playingSinceMs = -1;
                for (EventListener listener : new ArrayList<>(listeners)) {
                    listener.onPlayerError(new ExoPlaybackException(error));
                }
            }
        });
    }

    public long getCurrentPosition() {
        long position = basePositionMs;
        if (playingSinceMs >= 0) {
            position += SystemClock.uptimeMillis() - playingSinceMs;
        }
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    public long getDuration() {
        return durationMs;
    }

    public void stop() {
        generation++;
        setState(1);
        updateClock();
    }

    public void release() {
        stop();
        listeners.clear();
        videoListeners.clear();
    }

    public void setState(int newState) {
        if (state != newState) {
            state = newState;
            notifyState();
        }
    }

    public void notifyState() {
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public void updateClock() {
        handler.removeCallbacks(endCheck);
        boolean playing = playWhenReady && state == 3;
        if (!playing) {
            if (playingSinceMs >= 0) {
                basePositionMs = getCurrentPosition();
            }
            playingSinceMs = -1;
            return;
        }
        if (playingSinceMs < 0) {
            playingSinceMs = SystemClock.uptimeMillis();
        }
        if (durationMs > 0) {
            handler.postDelayed(endCheck, Math.max(0, durationMs - getCurrentPosition()));
        }
    }

    public void checkEnded() {
        if (state == 3 && durationMs > 0 && getCurrentPosition() >= durationMs) {
            basePositionMs = durationMs;
            playingSinceMs = -1;
            setState(4);
        } else {
            updateClock();
        }
    }

    public interface EventListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);
    }

    public interface VideoListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }
}
