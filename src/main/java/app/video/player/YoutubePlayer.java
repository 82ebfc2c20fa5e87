/*
 * A single process-wide player backed by an IFramePlayerView, with a ContainerPlayerController for
 * fullscreen handling. play creates the view on first use, using the context from
 * AppContextHolder.
 */
package app.video.player;

import android.content.Context;

import com.brivotec.library.video.DogPlayerView;
import com.belvalin.library.video.iframe.youtube.IFramePlayerView;

import app.core.ui.context.AppContextHolder;

public class YoutubePlayer extends PlayerBase<ContainerPlayerController> {

    public static final YoutubePlayer INSTANCE = new YoutubePlayer();

    public static YoutubePlayer getInstance() {
        return INSTANCE;
    }

    @Override
    public DogPlayerView createPlayerView(Context appContext) {
        return IFramePlayerView.create(appContext);
    }

    @Override
    public boolean isIdle() {
        // && binds tighter than ||, so the player is idle when the iframe view exists but is not
        // ready, or when the base state check reports idle.
        boolean isReady = playerView != null &&
                !((IFramePlayerView) (playerView)).ready
                || super.isIdle();

        return isReady;
    }

    @Override
    public void play(String playUrl) {
        if (playerView == null) {
            init(AppContextHolder.getContext());
        }

        super.play(playUrl);
    }

    @Override
    public ContainerPlayerController createController(DogPlayerView view) {
        return new ContainerPlayerController(view);
    }

    public ContainerPlayerController getController() {
        return controller;
    }
}
