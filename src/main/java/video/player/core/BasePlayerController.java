/*
 * Drives one DogPlayerView that a subclass creates. init builds the view once and wires state and
 * error listeners that lead back into onStateChanged and reportError. attachPlayer takes the view
 * through FullScreenController, which pulls it out of its old container, places it in a list
 * container at a row, and records the PlayerCallback that both classes share. State 8 and every
 * error end in cleanup, which stops playback, notifies and drops the callback, clears url and
 * stateListener, and empties the containers. init must run first, because most methods return
 * without effect while playerView is null.
 */
package video.player.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.brivotec.chat.R;
import com.belvalin.library.video.DogPlayerView;
import com.belvalin.library.video.PlayerViewContainer;
import com.share.max.app.ShareMaxApp;
import com.share.max.mvp.mainlist.video.exoplayer.Mp4ExoPlayerView;
import com.syvano.Feed;

import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;
import app.util2.Logger;
import app.camera.util.FileUtils;
import video.player.callback.VideoPlayerCallback;
import lib.weak.ref.host.listener.base.WeakHostListener;

public abstract class BasePlayerController {

    /**
     * Built by init; null before it and again after destroy.
     */
    public DogPlayerView playerView;
    /**
     * Set by play and reset to empty by cleanup; isSameUrl and reportError compare against it.
     */
    public String url = "";
    public PlayerCallback callback;
    public FullScreenController fullScreenHelper;
    public video.player.state.PlayerStateListener stateListener;
    public PlayStateFlags playFlags = new PlayStateFlags();

    public abstract DogPlayerView createPlayerView(Context context);

    /**
     * Returns -1 when there is no view.
     */
    public int getSourceType() {
        return playerView != null ? playerView.getPlayerSource() : -1;
    }

    /**
     * The helper's getPlayerView also detaches the view from its current PlayerViewContainer and
     * records that container, so attachPlayer gets a view without a parent; once releaseFullScreen
     * has run, the view comes back without that detach.
     */
    public DogPlayerView getPlayerView() {
        return fullScreenHelper != null ? fullScreenHelper.getPlayerView() : playerView;
    }

    public PlayerCallback getCallback() {
        return callback;
    }

    /**
     * Decided from position alone: true once getCurrentPosition exceeds 0.01, false at 0 or with
     * no view.
     */
    public boolean isPlaying() {
        return playerView != null && playerView.getCurrentPosition() > 0.01f;
    }

    /**
     * The early return means listeners and the full-screen helper are built once per view; after
     * destroy a new call builds a fresh view. Example: a 2000 px screen caps video height at 1600.
     */
    public void init(Context context) {
        if (playerView != null) {
            return;
        }
        playerView = createPlayerView(context);
        playerView.setVideoMaxHeight(DisplayUtils.getScreenHeight(context) * 0.8f);
        // Both listeners forward to this controller only while isHostAlive holds.
        playerView.setPlayerListener(new PlayerStateListener(this));
        playerView.setVideoErrorListener(new PlayerErrorListener(this));
        fullScreenHelper = new FullScreenController(playerView);
        fullScreenHelper.bindListeners();
    }


    public boolean isPlayerReady() {
        return playerView != null && playerView.isReady();
    }

    /**
     * Empty or null URLs never match, so nothing matches before play or after cleanup.
     */
    public boolean isSameUrl(String nextUrl) {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(nextUrl) && url.equals(nextUrl);
    }

    /**
     * Source value 2 is the case in which onStateChanged withholds onBuffering.
     */
    public boolean isStreamSource() {
        return playerView != null && playerView.getPlayerSource() == 2;
    }

    public boolean isPlayingUrl(String url) {
        return isSameUrl(url) && isPlaying();
    }


    /**
     * Without a view the call is ignored and url stays unchanged; otherwise url is recorded before
     * playback starts so later errors can be matched against it.
     */
    public void play(String nextUrl) {
        if (playerView == null) return;
        url = nextUrl;
        playerView.play(nextUrl, 0);
    }

    public void setStateListener(video.player.state.PlayerStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Call after init. The callback also goes to the full-screen helper so both act on the same
     * callback.
     */
    public DogPlayerView attachPlayer(PlayerCallback cb, PlayerViewContainer container, int row) {
        DogPlayerView targetView = getPlayerView();
        container.attachPlayer(targetView, row);
        callback = cb;
        if (fullScreenHelper != null) {
            fullScreenHelper.setCallback(cb);
        }
        return targetView;
    }

    /**
     * Order: suspend, pause only when the view is ready, then onPause; the callback is kept.
     */
    public void stop() {
        suspend();
        if (isPlayerReady()) {
            playerView.pause();
        }
        if (callback != null) {
            callback.onPause();
        }
    }

    public void suspend() {
        if (playerView != null) {
            playerView.suspend();
        }
    }

    public void resume() {
        if (playerView != null) {
            playerView.resume();
        }
    }

    public void pause() {
        if (playerView != null) {
            playerView.pause();
        }
    }

    /**
     * fullScreenHelper keeps its own reference to the old view until releaseFullScreen clears the
     * helper.
     */
    public void destroy() {
        if (playerView != null) {
            playerView.destroy();
            playerView = null;
        }
    }

    /**
     * Passes false, which per PlayerCallback tells onRelease that reset ended playback.
     */
    public void reset() {
        cleanup(false);
    }

    /**
     * stop runs first so the callback still receives onPause, then onRelease and onDetach before
     * it is dropped; the helper's containers are emptied with removeAllViews and forgotten.
     */
    public final void cleanup(boolean ignoreCallback) {
        stop();
        stopPlayerView();
        if (callback != null) {
            callback.onRelease(ignoreCallback);
            callback.onDetach();
            callback = null;
        }
        url = "";
        stateListener = null;
        if (fullScreenHelper != null) {
            fullScreenHelper.clearContainers();
        }
    }

    public void releaseFullScreen() {
        if (fullScreenHelper != null) {
            fullScreenHelper.clearCallback();
            fullScreenHelper = null;
        }
    }

    public void stopPlayerView() {
        if (playerView != null) {
            playerView.stopPlayback();
        }
    }

    /**
     * Only states 8, 1 and 3 get extra handling; every state but 8 reaches stateListener after the
     * switch, while state 8 reaches it before cleanup(true).
     */
    public final void onStateChanged(int state) {
        Logger.debug("onStateChange:" + state);
        switch (state) {
            case 8:
                playFlags.reset();
                if (stateListener != null) {
                    stateListener.onPlayerStateChanged(8);
                }
                // cleanup clears the state listener, so nothing is dispatched after it
                cleanup(true);
                return;
            case 1:
                // Audio focus is requested again each time state 1 arrives.
                playFlags.markStarted();
                FileUtils.requestAudioFocus2(ShareMaxApp.getInstance());
                break;
            case 3:
                playFlags.markBuffering();
                // onBuffering is not sent for stream sources.
                if (callback != null && !isStreamSource()) {
                    callback.onBuffering();
                }
                // Gives the helper the current callback again, which restores one it cleared on
                // detach; a null callback is passed through as is.
                if (fullScreenHelper != null) {
                    fullScreenHelper.setCallback(callback);
                }
                break;
        }

        if (stateListener != null) {
            stateListener.onPlayerStateChanged(state);
        }
    }

    /**
     * Static entry used by the nested listener classes.
     */
    public static void dispatchState(BasePlayerController controller, int state) {
        controller.onStateChanged(state);
    }

    /**
     * The generic error text is replaced by the no-network text when no network is available;
     * shown as a long toast.
     */
    public final void showErrorToast() {
        Context app = ShareMaxApp.getInstance();
        String text = app.getString(R.string.video_error_tips);
        text = DisplayUtils.isNetworkAvailable(ShareMaxApp.getInstance()) ? text : app.getString(com.brivotec.wish.R.string.no_network);
        ToastUtils.showToast(app, text, Toast.LENGTH_LONG);
    }

    /**
     * The argument is compared with url, so the listener passes the failing URL here. Only an
     * error for the current URL with a feed is logged as a report, but reset and the toast run for
     * every error.
     */
    public final void reportError(String errorCode) {
        Log.e("video#error", "url-->" + errorCode);

        // only errors of the url that is currently set are reported
        if (!TextUtils.isEmpty(errorCode) && url.equals(errorCode) && callback != null) {
            Feed article = callback.getFeed();
            if (article != null) {
                Log.e("ytb#error", "error-->report : " + errorCode);
            }
        }
        reset();
        showErrorToast();
    }

    public static void dispatchError(BasePlayerController controller, String error) {
        controller.reportError(error);
    }

    /**
     * Only Mp4ExoPlayerView instances save their position; null or any other type is skipped.
     */
    public static void rememberPosition(DogPlayerView player) {
        if (player != null && player instanceof Mp4ExoPlayerView) {
            player.savePosition(player.getCurrentPosition());
        }
    }

    /* Listener Classes */

    public static class PlayerErrorListener extends WeakHostListener<BasePlayerController> implements VideoPlayerCallback {

        public PlayerErrorListener(BasePlayerController host) {
            super(host);
        }

        /**
         * While isHostAlive is false the error is dropped.
         */
        @Override
        public void onError(String errorCode) {
            if (isHostAlive()) {
                dispatchError(getHost(), errorCode);
            }
        }
    }

    public static class PlayerStateListener extends WeakHostListener<BasePlayerController> implements video.player.state.PlayerStateListener {

        public PlayerStateListener(BasePlayerController host) {
            super(host);
        }

        @Override
        public void onPlayerStateChanged(int state) {
            // While isHostAlive is false the state is dropped.
            if (isHostAlive()) {
                dispatchState(getHost(), state);
            }
        }
    }

}
