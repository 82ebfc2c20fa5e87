/*
 * Moves the shared player view between its normal in-page container and a fullscreen container
 * laid over the activity's content view. On a fullscreen change it looks up android.R.id.content
 * and detaches the player view from its current PlayerViewContainer, remembering that container in
 * playerContainer. It then adds the view to fullscreenContainer and places that over the content.
 * On exit or hide it reverses these steps and reattaches the view to playerContainer. setActivity
 * must be called before fullscreen events arrive, or they are ignored.
 */
package app.video.player;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.brivotec.library.video.DogPlayerView;
import com.brivotec.library.video.PlayerViewContainer;

// 容器视频播放器控制器
public class ContainerPlayerController extends BasePlayerController {

    public ViewGroup contentView;
    public final ViewGroup.LayoutParams layoutParams =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    public PlayerViewContainer playerContainer;
    public PlayerViewContainer fullscreenContainer;

    public Activity activity;

    public ContainerListener listener;

    public ContainerPlayerController(DogPlayerView playerView) {
        super(playerView);
    }

    public interface ContainerListener {
        void onExit();
        void onAttach(PlayerViewContainer container);
    }

    @Override
    public void onHide() {
        super.onHide();

        // removeFromContainer dereferences contentView, so it runs only when both the activity and
        // the content view are known.
        if (activity != null && contentView != null) {
            removeFromContainer();
            contentView = null;
        }

        if (playerContainer != null) {
            playerContainer.removeAllViews();
            playerContainer = null;
        }

        if (fullscreenContainer != null) {
            fullscreenContainer.removeAllViews();
            fullscreenContainer = null;
        }

        activity = null;
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen, boolean landscape) {
        // The content view is looked up again on every change, so it follows the activity
        // currently set.
        findContentView();
        if (activity == null || contentView == null) {
            return;
        }

        if (fullscreenContainer == null) {
            fullscreenContainer = new PlayerViewContainer(activity);
        }
        addToContainer(landscape);
        enterFullscreen(activity, landscape);

        if (listener != null) {
            listener.onAttach(fullscreenContainer);
        }
    }

    @Override
    public void onFullscreenExit() {
        if (activity != null && contentView != null) {
            removeFromContainer();
        }

        contentView = null;
        if (listener != null) {
            listener.onExit();
        }
    }

    public final void addToContainer(boolean landscape) {
        // Detaches fullscreenContainer from any previous parent first, because Android's addView
        // throws IllegalStateException for a child that already has a parent.
        ViewGroup oldContainer = (ViewGroup) fullscreenContainer.getParent();
        if (oldContainer != null) {
            oldContainer.removeView(fullscreenContainer);
        }

        // getPlayerView overwrites playerContainer with the view's current parent container. If
        // the view was already inside fullscreenContainer, that would record the fullscreen
        // container as its home, so the prior value is restored.
        PlayerViewContainer previousContainer = playerContainer;
        fullscreenContainer.addPlayerView(
                getPlayerView(), 3);
        if (playerContainer == fullscreenContainer) {
            playerContainer = previousContainer;
        }
        contentView.addView(fullscreenContainer, layoutParams);

        PlayerBase.hideView(playerView);
        // Landscape entry animates the container from half scale up to full scale over 250 ms.
        if (landscape) {
            fullscreenContainer.setScaleX(0.5F);
            fullscreenContainer.setScaleY(0.5F);
            fullscreenContainer.animate()
                    .scaleX(1.0F).scaleY(1.0F).setDuration(250).start();
        }
    }

    /**
     * Has a side effect: it removes the player view from its parent container and returns that
     * container so the view can be reattached later. Returns null when the parent is not a
     * PlayerViewContainer.
     */
    public PlayerViewContainer findPlayerContainer() {
        if (playerView == null) {
            return null;
        }

        ViewParent parent = playerView.getParent();
        if (parent != null && parent instanceof PlayerViewContainer) {
            PlayerViewContainer parentView = (PlayerViewContainer) parent;
            parentView.removePlayerView(playerView);

            return parentView;
        }

        return null;
    }

    public DogPlayerView getPlayerView() {
        if (playerView != null) {
            playerContainer = findPlayerContainer();
        }
        return playerView;
    }

    public final void removeFromContainer() {
        // Portrait orientation and the normal window flags are restored before the view is moved
        // back.
        exitFullscreen(activity);

        if (fullscreenContainer != null) {
            fullscreenContainer.removePlayerView(playerView);
        }

        if (playerContainer != null) {
            playerContainer.attachPlayerView(playerView);
            PlayerBase.hideView(playerView);
        }

        contentView.removeView(fullscreenContainer);
    }

    public final void findContentView() {
        contentView = activity != null ? (ViewGroup) activity.findViewById(android.R.id.content) : null;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setListener(ContainerListener listener) {
        this.listener = listener;
    }
}
