package app.max.main.feed.video.player.exo;

import com.share.max.mvp.mainlist.video.exoplayer.Mp4ExoPlayerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Hands the player's events to its view: each playback state as the app's state code
 * (PlayerStateNames), the picture size, and errors.
 */
public class ExoPlayerListener implements SimpleExoPlayer.EventListener, SimpleExoPlayer.VideoListener {

    public final Mp4ExoPlayerView view;
    /** Set once the current media is ready, so later buffering isn't taken for preparing. */
    public boolean readyOnce;

    public ExoPlayerListener(Mp4ExoPlayerView view) {
        this.view = view;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        int state;
        switch (playbackState) {
            case 2:
                state = !readyOnce ? 1 : (playWhenReady ? 5 : 6);
                break;
            case 3:
                readyOnce = true;
                state = playWhenReady ? 3 : 4;
                break;
            case 4:
                state = 8;
                break;
            default:
                readyOnce = false;
                state = 0;
                break;
        }
        view.onStateChanged(state);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        readyOnce = false;
        view.handlePlayerError(error);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        view.setVideoSize(width, height);
    }
}
