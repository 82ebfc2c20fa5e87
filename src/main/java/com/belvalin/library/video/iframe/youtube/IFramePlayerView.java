/*
 * Wraps an IFramePlayer, a player driven by a raw page resource, inside a DogPlayerView,
 * forwarding play, pause, seek, stop and volume calls to it and receiving its callbacks through
 * VideoEventListener. create() attaches the player, adds controls, initializes the player with
 * this view and sets the initialized flag, which every forwarding call checks before touching the
 * player. A URL given to play(url, position) before onPrepared is stored and then loaded from
 * position 0 once onPrepared runs. After each load the view stays GONE until onBrightnessChanged
 * reports a positive value.
 */
package com.belvalin.library.video.iframe.youtube;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.brivotec.library.video.DogPlayerView;
import com.belvalin.library.video.R;
import com.belvalin.library.video.iframe.IFramePlayer;

import app.core.video.player.controls.PlayerControlsWrapper;
import video.player.listener.VideoEventListener;

public class IFramePlayerView extends DogPlayerView implements VideoEventListener {

    @NonNull
    public IFramePlayer player;
    /**
     * Set true only in create() and cleared in release(); while false, forwarding calls just log
     * and return.
     */
    public boolean initialized;
    /**
     * Set by onPrepared; until then play(url, position) only stores the URL.
     */
    public boolean ready;
    /**
     * Kept so onPrepared can load a URL requested too early; clear() nulls it.
     */
    public String videoUrl;
    public float duration;
    public float currentPosition;
    /**
     * Unregistered by unregisterReceiver2, which onPrepared calls.
     */
    public BroadcastReceiver receiver;

    /**
     * Passes a null context to the superclass and assigns no player.
     */
    protected IFramePlayerView() {
        super(null);
    }

    public IFramePlayerView(Context context) {
        super(context);
    }

    /** A view playing through an iframe player page, its taps showing and hiding its controls. */
    public static IFramePlayerView create(Context context) {
        IFramePlayerView view = new IFramePlayerView(context);
        // The player fills this view and is created before the controls wrapper and
        // initialize(view), so both have a player in place.
        view.player = new IFramePlayer(context, null, R.raw.iframe_player);
        view.addView(view.player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.playerControlsWrapper = new PlayerControlsWrapper(view, null);
        view.player.initialize(view);
        // Only create() sets this, so views built through the constructors refuse every forwarding
        // call.
        view.initialized = true;
        return view;
    }

    public void play() {
        if (!initialized) {
            Log.e("YouTubePlayerView", "the player has not been initialized");
            return;
        }
        player.play();
    }

    /**
     * Any exception from unregistering is printed and swallowed, such as the one Android throws
     * for a receiver that is not registered.
     */
    public final void unregisterReceiver2() {
        try {
            if (receiver != null) getContext().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTitleChanged(String title) {
    }

    @Override
    public void onStateChanged(int state) {
        Log.e("", "### youtube video playbackQuality : " + state);
    }

    @Override
    public void onUrlChanged(String url) {

    }

    @Override
    public void onProgress(double progress) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onPrepared() {
        // ready must be set before play(url, 0), which returns early while it is false. A position
        // passed to the earlier play(url, position) call is not kept, so the deferred load starts
        // at 0.
        ready = true;
        if (!TextUtils.isEmpty(videoUrl)) {
            play(videoUrl, 0);
        }
        unregisterReceiver2();
    }

    @Override
    public void onErrorMessage(String msg) {
    }

    @Override
    public void onPlayerStateChanged(int state) {
        // The new state goes to the inherited videoState, then to the listener and the controls,
        // each only if non-null.
        videoState = state;
        if (playerListener != null) playerListener.onProgress(state);
        if (playerControlsWrapper != null) playerControlsWrapper.updatePlayState(state);
    }

    @Override
    public void onVolumeChanged(float percent) {
        duration = percent;
    }

    @Override
    public void onBrightnessChanged(float percent) {
        currentPosition = percent;
        // play(url, position) hides the view, and it becomes visible again once a positive value
        // arrives here.
        if (percent > 0 && getVisibility() != VISIBLE) setVisibility(VISIBLE);
    }

    @Override
    public void seekTo(long position) {
        if (!initialized) {
            Log.e("YouTubePlayerView", "the player has not been initialized");
            return;
        }
        player.seekTo((int) position);
    }

    @Override
    public void pause() {
        if (!initialized) {
            Log.e("YouTubePlayerView", "the player has not been initialized");
            return;
        }
        player.pause();
    }

    @Override
    public void stop() {
        if (!initialized) {
            Log.e("YouTubePlayerView", "the player has not been initialized");
            return;
        }
        player.stop();
    }

    @Override
    public void release() {
        if (!initialized) {
            Log.e("YouTubePlayerView", "the player has not been initialized");
            return;
        }
        // Cleared before destroy(), so any later call logs instead of reaching the destroyed
        // player.
        initialized = false;
        player.destroy();
    }

    @Override
    public void play(String url, int position) {
        // The URL is stored and the view hidden before the readiness check, so a call made before
        // onPrepared is replayed there.
        videoUrl = url;
        currentPosition = 0;
        setVisibility(GONE);
        if (!ready) return;
        if (!initialized) {
            Log.e("YouTubePlayerView", "the player has not been initialized");
            return;
        }
        player.loadVideo(url, position);
        // The controls are reset only after a load actually reaches the player.
        playerControlsWrapper.reset();
    }

    @Override
    public void onBufferChanged(int state) {
        // Only buffer states 2 and 3 are passed to the error listener, together with the stored
        // URL.
        if (state == 2 || state == 3) {
            if (videoErrorListener != null) videoErrorListener.onError(videoUrl);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams params = getLayoutParams();
        int heightSpec;
        // Requires layout params to be set. For example, a 1080-pixel width gives 1080 * 9 / 16 =
        // 607 pixels of height, because integer division drops the .5.
        if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // wrap_content height follows a 16:9 ratio of the width
            heightSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(widthMeasureSpec) * 9 / 16, MeasureSpec.EXACTLY);
        } else {
            heightSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    @Override
    public long getCurrentPosition() {
        return (long) currentPosition;
    }

    @Override
    public long getDuration() {
        return (long) duration;
    }

    /**
     * Double taps are taken on the player itself, which covers the whole view.
     */
    public View getDoubleClickView() {
        return player;
    }

    public void start() {
        play();
    }

    @Override
    public void resume() {
        play();
    }

    @Override
    public void clear() {
        // The URL is nulled before stopping, so a later onPrepared finds nothing to load.
        videoUrl = null;
        stop();
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void setVolume(float volume) {
        if (!initialized) {
            Log.e("YouTubePlayerView", "the player has not been initialized");
            return;
        }
        player.setVolume((int) volume);
    }
}
