/*
 * Moves the single DogPlayerView between a list PlayerViewContainer and a full-screen container
 * laid over the activity's content view, and sets or clears window and orientation flags.
 * getPlayerView detaches the view and remembers its container as originalContainer;
 * enterFullScreen finds the host activity through the view's parent, attaches the view to
 * fullScreenContainer and adds that to android.R.id.content; exitFullScreen puts it back in
 * originalContainer. Events come from the view through the two listeners that bindListeners
 * registers. The callback is set by BasePlayerController.
 */
package video.player.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.belvalin.library.video.DogPlayerView;
import com.belvalin.library.video.PlayerViewContainer;
import com.share.max.base.VideoBaseActivity;

import video.player.callback.PlaybackListener;
import lib.weak.ref.host.listener.base.WeakHostListener;

public class FullScreenController {

    public PlayerCallback callback;
    /**
     * fullScreenContainer is created on the first enter; originalContainer is where exit
     * reattaches the view.
     */
    public PlayerViewContainer fullScreenContainer, originalContainer;
    public Activity activity;
    public DogPlayerView playerView;
    public ViewGroup contentView;
    public final ViewGroup.LayoutParams matchParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * True from enterFullScreen until exitFullScreen; while true, a detach keeps the callback.
     */
    public boolean fullScreenActive = false;

    public FullScreenController(DogPlayerView playerView) {
        this.playerView = playerView;
    }

    /**
     * Each call detaches the view and overwrites originalContainer, with null when the parent is
     * not a PlayerViewContainer.
     */
    public DogPlayerView getPlayerView() {
        if (playerView != null) {
            originalContainer = detachFromParentContainer();
        }
        return playerView;
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        this.callback = null;
    }

    /**
     * After this, the next enter builds a new fullScreenContainer.
     */
    public void clearContainers() {
        if (originalContainer != null) {
            originalContainer.removeAllViews();
            originalContainer = null;
        }
        if (fullScreenContainer != null) {
            fullScreenContainer.removeAllViews();
            fullScreenContainer = null;
        }
    }

    /**
     * Outside full screen a detach pauses and drops the callback; in full screen the callback is
     * kept.
     */
    public void onPlayerDetached() {
        if (!fullScreenActive && this.callback != null) {
            this.callback.onPause();
            clearCallback();
        }
    }

    /**
     * Returns null and leaves the view in place when its parent is missing or is not a
     * PlayerViewContainer.
     */
    public PlayerViewContainer detachFromParentContainer() {
        if (playerView == null) {
            return null;
        }
        ViewGroup beforeParent = (ViewGroup) playerView.getParent();
        PlayerViewContainer container = null;
        if (beforeParent != null && beforeParent instanceof PlayerViewContainer) {
            container = (PlayerViewContainer) beforeParent;
            container.detachPlayer(playerView);
        }
        return container;
    }

    /**
     * Both fields are reset first so a stale activity is never reused; an activity is found only
     * when the parent's context is itself an Activity, otherwise full screen is skipped.
     */
    public final void findActivity() {
        activity = null;
        contentView = null;
        ViewGroup myParent = playerView != null ? (ViewGroup) playerView.getParent() : null;
        if (myParent != null) {
            Context context = myParent.getContext();
            if (context != null && (context instanceof Activity)) {
                activity = (Activity) context;
                contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            }
        }
    }

    /**
     * The flag is set before the activity lookup, so even a failed enter keeps the callback on
     * detach until exit. The host activity must be a VideoBaseActivity, or the cast throws
     * ClassCastException.
     */
    public final void enterFullScreen(boolean fullScreen, boolean switchOrientation) {
        fullScreenActive = true;
        findActivity();
        if (activity != null && contentView != null) {
            if (fullScreenContainer == null) {
                fullScreenContainer = new PlayerViewContainer(activity);
            }
            moveToFullScreenContainer(switchOrientation);
            FullScreenController.setFullScreenFlags((VideoBaseActivity) activity, contentView, switchOrientation);
        }
        if (callback != null) {
            callback.getFeed();
        }
    }

    /**
     * An Android view can have only one parent, so the container is removed from its old one
     * first. getPlayerView here records the list container as originalContainer for exit. With
     * smoothly true the container grows from half size to full over 250 ms.
     */
    public final void moveToFullScreenContainer(final boolean smoothly) {
        ViewGroup parent = (ViewGroup) fullScreenContainer.getParent();
        if (parent != null) {
            parent.removeView(fullScreenContainer);
        }
        fullScreenContainer.attachPlayer(getPlayerView(), 3);
        contentView.addView(fullScreenContainer, matchParams);
        BasePlayerController.rememberPosition(playerView);
        if (smoothly) {
            fullScreenContainer.setScaleX(.5f);
            fullScreenContainer.setScaleY(.5f);
            fullScreenContainer.animate().scaleX(1).scaleY(1).setDuration(250).start();
        }
    }

    /**
     * Landscape is requested only when fullScreen is false; enterFullScreen passes its
     * switchOrientation value here. The window always becomes full-screen and keeps the screen on.
     */
    public static void setFullScreenFlags(VideoBaseActivity activity, ViewGroup container, boolean fullScreen) {
        if (activity == null) {
            return;
        }
        if (!fullScreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (container != null) {
            activity.setStatus4FullScreen(container, true);
        }
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Restores only when enter found an activity and content view; the fields are reset every
     * time, so a second exit does nothing.
     */
    public final void exitFullScreen() {
        if (activity != null && contentView != null) {
            restoreFromFullScreen();
        }
        activity = null;
        contentView = null;
        fullScreenActive = false;
    }

    /**
     * Orientation always goes back to portrait. With no originalContainer the view stays detached.
     * fullScreenContainer leaves the content view but is kept for reuse.
     */
    public final void restoreFromFullScreen() {
        clearFullScreenFlags((VideoBaseActivity) activity, contentView);
        if (fullScreenContainer != null) {
            fullScreenContainer.detachPlayer(playerView);
        }
        // container for video playing
        if (originalContainer != null) {
            originalContainer.reattachPlayer(playerView);
            BasePlayerController.rememberPosition(playerView);
        }
        contentView.removeView(fullScreenContainer);
    }

    public static void clearFullScreenFlags(VideoBaseActivity activity, ViewGroup contentView) {
        if (activity == null) {
            return;
        }
        if (contentView != null) {
            activity.setStatus4FullScreen(contentView, false);
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Static entries used by the nested listeners.
     */
    public static void dispatchEnter(FullScreenController controller, boolean fullScreen, boolean smoothly) {
        controller.enterFullScreen(fullScreen, smoothly);
    }

    public static void dispatchExit(FullScreenController controller) {
        controller.exitFullScreen();
    }

    /* Listeners */

    /**
     * Fullscreen Listener for FullScreen Callback
     */
    public static class FullScreenListener extends WeakHostListener<FullScreenController> implements PlaybackListener {

        public FullScreenListener(FullScreenController host) {
            super(host);
        }

        @Override
        public void onFullScreenChanged(boolean fullScreen, boolean smoothly) {
            if (isHostAlive()) {
                dispatchEnter(getHost(), fullScreen, smoothly);
            }
        }

        @Override
        public void onNormalScreen() {
            if (isHostAlive()) {
                dispatchExit(getHost());
            }
        }
    }

    /**
     * Detach Listener for Detach Callback
     */
    public static class PlayerDetachListener extends WeakHostListener<FullScreenController> implements DogPlayerView.PlayerDetachListener {

        public PlayerDetachListener(FullScreenController host) {
            super(host);
        }

        @Override
        public void onPlayerDetached() {
            if (isHostAlive()) {
                getHost().onPlayerDetached();
            }
        }
    }

    /**
     * Called once by BasePlayerController.init right after construction; playerView must not be
     * null.
     */
    public void bindListeners() {
        playerView.addListener(new FullScreenListener(this));
        playerView.setDetachListener(new PlayerDetachListener(this));
    }
}
