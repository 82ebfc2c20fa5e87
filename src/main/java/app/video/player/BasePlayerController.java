/*
 * Base controller that ties a player view's fullscreen events to window changes. onShow registers
 * a callback on the player view, and that callback forwards state changes and cancel events to the
 * abstract onFullscreenChanged and onFullscreenExit. The static helpers switch an activity into or
 * out of fullscreen by setting the requested orientation and window flags.
 */
package app.video.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import app.callback3.ActionCallback;
import app.callback.ref.WeakHolder;
import com.brivotec.library.video.DogPlayerView;

public abstract class BasePlayerController implements PlayerLifecycle {

    public DogPlayerView playerView;

    public BasePlayerController(DogPlayerView playerView) {
        this.playerView = playerView;
    }


    public static void enterFullscreen(Activity activity, boolean landscape) {
        if (activity == null) {
            return;
        }

        // When the caller reports landscape already, the requested orientation is left unchanged;
        // otherwise landscape is forced.
        if (!landscape) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void exitFullscreen(Activity activity) {
        if (activity == null) {
            return;
        }
        // Exit always requests portrait, whatever orientation was active before fullscreen was
        // entered.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onShow() {
        // The callback forwards events only while isAlive() is true for the controller it holds.
        playerView.addListener(new ControllerCallback(this));
    }

    @Override
    public void onHide() {

    }

    public abstract void onFullscreenExit();

    public abstract void onFullscreenChanged(boolean fullscreen, boolean landscape);

    public static class ControllerCallback extends WeakHolder<BasePlayerController> implements ActionCallback {

        public ControllerCallback(BasePlayerController obj) {
            super(obj);
        }

        @Override
        public void onStateChanged(boolean fullscreen, boolean landscape) {
            if (isAlive()) {
                get().onFullscreenChanged(fullscreen, landscape);
            }
        }

        @Override
        public void onCancel() {
            if (isAlive()) {
                get().onFullscreenExit();
            }
        }
    }
}
