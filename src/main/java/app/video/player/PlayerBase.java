/*
 * Base for a player that owns one lazily created player view and a controller of type T. init
 * creates the view and wires its state and error events back into handleStateChange and
 * handleError through small handler objects. It then creates the controller and calls its onShow.
 * State codes update playerState and playbackState and are forwarded to stateListener. An error
 * releases the player, which pauses, clears the engine, drops the listener and hides the
 * controller, and then shows a toast.
 */
package app.video.player;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.callback3.ErrorCallback;
import app.callback3.ProgressCallback;
import app.callback.ref.WeakHolder;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;
import app.util2.Logger;
import com.brivotec.library.video.DogPlayerView;
import com.brivotec.library.video.PlayerViewContainer;
import com.brivotec.palyer.R;

public abstract class PlayerBase<T extends PlayerLifecycle> {

    public DogPlayerView playerView;
    public int playerState;
    public PlaybackState playbackState = new PlaybackState();
    public ProgressCallback stateListener;
    public T controller;

    /**
     * Forwards progress events to the player only while isAlive() is true.
     */
    public static class StateHandler extends WeakHolder<PlayerBase> implements ProgressCallback {

        public StateHandler(PlayerBase obj) {
            super(obj);
        }

        @Override
        public void onProgress(int progress) {
            if (isAlive()) {
                dispatchState(get(), progress);
            }
        }
    }

    public static void dispatchState(PlayerBase player, int state) {
        player.handleStateChange(state);
    }

    public static class ErrorHandler extends WeakHolder<PlayerBase> implements ErrorCallback {

        public ErrorHandler(PlayerBase obj) {
            super(obj);
        }

        @Override
        public void onError(String errorTip) {
            if (isAlive()) {
                dispatchError(get(), errorTip);
            }
        }
    }

    public static void dispatchError(PlayerBase player, String errorTip) {
        player.handleError(errorTip);
    }

    public void setStateListener(ProgressCallback stateListener) {
        this.stateListener = stateListener;
    }

    public DogPlayerView attachTo(PlayerViewContainer container, int width) {

        DogPlayerView view = getPlayerView();
        container.addPlayerView(view, width);
        return view;
    }

    public abstract T createController(DogPlayerView view);

    public abstract DogPlayerView createPlayerView(Context appContext);

    public void stopPlayer() {
        if (playerView != null) {
            playerView.stop();
        }
    }

    public DogPlayerView getPlayerView() {
        return playerView;
    }

    public void init(Context appContext) {
        // A second call while a view exists does nothing, so the controller is created once per
        // view. A later init after reset builds both a new view and a new controller.
        if (this.playerView != null) {
            return;
        }
        this.playerView = createPlayerView(appContext);
        this.playerView.setPlayerListener(new StateHandler(PlayerBase.this));
        this.playerView.setVideoErrorListener(new ErrorHandler(PlayerBase.this));

        controller = createController(playerView);
        controller.onShow();
    }

    public boolean isIdle() {
        return playerState == 7 || playerState == 1;
    }

    public boolean isPlayerReady() {
        return this.playerView != null && playerView.isReady();
    }

    public void play(String playUrl) {
        if (playerView != null) {
            playerView.play(playUrl, 0);
        }
    }

    public final void handleError(String url) {
        Log.e("video#error", "url-->" + url);
        release();
        showErrorTip();
    }

    public final void handleStateChange(int state) {
        Logger.debug("onStateChange:" + state);
        playerState = state;
        switch (state) {
            // State 8 resets the playback flags and notifies stateListener with 8 here and again
            // after the switch, so the listener receives that code twice.
            case 8:
                playbackState.reset();
                if (stateListener != null) {
                    stateListener.onProgress(8);
                }
                break;
            case 3:
                playbackState.markBuffering();
                break;
            case 1:
                playbackState.markPlaying();
                break;
        }

        // Every state is forwarded, including codes the switch does not handle.
        if (stateListener != null) {
            stateListener.onProgress(state);
        }
    }

    public void pause() {
        pauseEngine();
        // Pauses the engine in every case, and also stops the view when it reports ready.
        if (isPlayerReady()) {
            playerView.stop();
        }
    }

    public void pauseEngine() {
        if (playerView != null) {
            playerView.pause();
        }
    }

    public void resumeEngine() {
        if (playerView != null) {
            playerView.resume();
        }
    }

    /**
     * Releases the view and drops it so the next init creates a fresh one; the controller and the
     * listener are left as they are.
     */
    public void reset() {
        if (playerView != null) {
            playerView.release();
            playerView = null;
        }
        playerState = 0;
    }

    public void release() {
        // release keeps playerView, so a later init will not recreate the view or the controller;
        // only reset clears the view.
        pause();
        clearEngine();
        stateListener = null;

        if (controller != null) {
            controller.onHide();
        }
    }

    public final void showErrorTip() {
        Context context = AppContextHolder.getContext();
        // Uses the context from AppContextHolder, so the toast does not depend on an activity.
        String tip = context.getString(R.string.video_error_tips);
        ToastUtils.showToast(context, tip, Toast.LENGTH_SHORT);
    }

    public void clearEngine() {
        if (playerView != null) {
            playerView.clear();
        }
    }

    public static void hideView(DogPlayerView view) {
    }

}
