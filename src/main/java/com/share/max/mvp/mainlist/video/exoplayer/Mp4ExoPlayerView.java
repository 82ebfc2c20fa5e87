/*
 * Plays a video from a path with ExoPlayer inside a frame view. The constructor builds the player,
 * a ResizeTextureView as its output and an inflated control panel. play prepares a media source
 * through a caching data source factory and starts playback, while pause, resume, seekTo, stop and
 * release act on the player while it exists. State changes come in through ExoPlayerListener, are
 * stored in playerState and passed to the base listener and the controls. Positions and durations
 * are exposed in seconds, although ExoPlayer works in milliseconds.
 */
package com.share.max.mvp.mainlist.video.exoplayer;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.belvalin.library.video.DogPlayerView;
import com.belvalin.library.video.shortvideo.ResizeTextureView;
import com.share.max.R;
import com.share.max.app.ShareMaxApp;

import app.max.main.feed.video.player.exo.VideoDataSourceFactory;
import app.max.main.feed.video.player.exo.PlayerEventListener;
import app.max.main.feed.video.player.exo.ExoPlayerListener;
import video.cache.VideoCacheHolder;
import app.util2.Logger;
import video.player.controller.PlayerControlView;
import video.player.state.PlayerStateListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class Mp4ExoPlayerView extends DogPlayerView implements PlayerStateListener {
    public static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    public SimpleExoPlayer player;
    public ResizeTextureView textureView;
    /**
     * Static, so it is shared by every instance: the last size set by any view decides
     * isVerticalVideo for all of them.
     */
    public static final int[] VIDEO_SIZE = {0, 0};
    public PlayerEventListener eventListener;
    public ExoPlayerListener playerListener;

    public Mp4ExoPlayerView(@NonNull Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        initPlayer(context);
    }

    /**
     * eventListener must already be set, as initPlayer does, and its source events are delivered
     * through the main-looper handler.
     */
    public final MediaSource createMediaSource(Context context, String videoPath) {
        return new ExtractorMediaSource(Uri.parse(videoPath), new VideoDataSourceFactory(context, VideoCacheHolder.maxCacheSize), new DefaultExtractorsFactory(), MAIN_HANDLER, eventListener);
    }

    public final void initPlayer(Context context) {
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        // 64 KB allocator segments, buffering between 15 and 30 seconds, with 2 seconds needed to
        // start and 3 seconds after a rebuffer.
        DefaultLoadControl loadControl = new DefaultLoadControl(new DefaultAllocator(true, 64 * 1024), 15000, 30000, 2000L, 3000L);
        // No DRM session manager, and extension renderers are turned off (mode 0).
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(context, null, 0), trackSelector, loadControl);
        eventListener = new PlayerEventListener(trackSelector);
        playerListener = new ExoPlayerListener(this);
        player.addListener(playerListener);
        player.addVideoListener(playerListener);
        textureView = new ResizeTextureView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        player.setVideoTextureView(textureView);
        // Index 0 puts the texture beneath the controls inflated next.
        addView(textureView, 0, lp);

        View controlsRoot = inflate(context, R.layout.player_controls, this);
        playerControlsWrapper = new PlayerControlView(this, controlsRoot);
        playerControlsWrapper.reset();
    }

    public final boolean isPlayerReady() {
        // State 3 is ExoPlayer's ready state.
        return player != null && player.getPlaybackState() == 3;
    }

    public final void refreshPlaybackState() {
        // super.playerListener is the base class's listener, not this class's ExoPlayerListener
        // field of the same name.
        if (super.playerListener != null) {
            super.playerListener.onStateChanged(playerState);
        }

        if (playerControlsWrapper != null) {
            playerControlsWrapper.onStateChanged(playerState);
        }
    }

    public void handlePlayerError(ExoPlaybackException error) {
        Logger.errorTagged("ExoPlayer", "onPlayerError: ");
        if (videoErrorListener != null) {
            videoErrorListener.onError("");
        }
        // The error callback runs before the state change is sent to the listeners.
        playerState = -1;
        refreshPlaybackState();
        reportErrorCode(error);
    }

    // Caps the height at the maximum video height, keeping the aspect ratio.
    public void setVideoSize(int width, int height) {
        // For example, with videoMaxHeight 800, a 1080x1920 video becomes 450x800.
        if (videoMaxHeight != 0 && height != 0 && (float) height > videoMaxHeight) {
            width = (int) (width * videoMaxHeight / (float) height);
            height = (int) videoMaxHeight;
        }
        VIDEO_SIZE[0] = width;
        VIDEO_SIZE[1] = height;
        if (textureView != null) {
            textureView.setVideoSize(width, height);
        }
    }

    public void resumePlayback() {
        if (player != null && (isPlayerReady() || player.getPlaybackState() == 2)) {
            // Ignored until the player is buffering or ready, so resume does nothing before then.
            player.setPlayWhenReady(true);
            setKeepScreenOn(true);
        }
    }

    public final void reportErrorCode(ExoPlaybackException error) {
        // Only a cause that is an HTTP response-code failure has its code read; any exception
        // while reading it is printed.
        if (error != null && error.getCause() != null) {
            try {
                Throwable throwable = error.getCause();
                if (throwable instanceof HttpDataSource.InvalidResponseCodeException) {
                    Bundle info = new Bundle();
                    int code = ((HttpDataSource.InvalidResponseCodeException) throwable).responseCode;
                    info.putInt("code", code);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStateChanged(int state) {
        playerState = state;
        refreshPlaybackState();
    }

    @Override
    public long getCurrentPosition() {
        // ExoPlayer reports milliseconds, so 61500 ms becomes 61 seconds.
        return player != null ? player.getCurrentPosition() / 1000 : 0;
    }

    @Override
    public View getDoubleClickView() {
        // playerControlsWrapper is always set by the constructor through initPlayer.
        return playerControlsWrapper.getPanelView();
    }

    @Override
    public long getDuration() {
        // ExoPlayer reports a negative value while the duration is unknown; max clamps it to 0.
        return player != null ? Math.max(0, player.getDuration() / 1000) : 0;
    }

    public ResizeTextureView getTextureView() {
        return textureView;
    }

    @Override
    public void resume() {
        resumePlayback();
    }

    @Override
    public void release() {
        if (player != null) {
            // After release the field stays null, so the player methods here do nothing and play
            // cannot restart playback on this view.
            player.release();
            player = null;
            setKeepScreenOn(false);
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
            setKeepScreenOn(false);
        }
    }

    @Override
    public void seekTo(long position) {
        if (player != null) {
            // Seconds are turned into milliseconds, e.g. 30 becomes 30000.
            player.seekTo(position * 1000);
        }
    }

    @Override
    public void play(String path, int pos) {
        if (player != null && !TextUtils.isEmpty(path)) {
            // Playback is reset to the start before the new source is prepared.
            player.seekTo(0);
            player.prepare(createMediaSource(ShareMaxApp.getInstance(), path));
            player.setPlayWhenReady(true);
            setKeepScreenOn(true);
            if (playerControlsWrapper != null) {
                playerControlsWrapper.reset();
            }
        }
    }

    @Override
    public boolean isVerticalVideo() {
        // The test is height >= width, so a square video such as 720x720 counts as vertical.
        return VIDEO_SIZE[1] >= (int) (VIDEO_SIZE[0] * 1f);
    }
}
