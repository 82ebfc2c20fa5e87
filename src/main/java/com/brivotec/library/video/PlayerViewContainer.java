/*
 * A FrameLayout that hosts a DogPlayerView filling its whole area and remembers which source
 * number the player was added with. addPlayerView stores that source on both the container and the
 * view, and attachPlayerView reuses the last stored one. removePlayerView takes the view out and
 * fires the view's detach listener. The container's own listener fires when the container leaves
 * the window.
 */
package com.brivotec.library.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PlayerViewContainer extends FrameLayout {
  /**
   * A single LayoutParams instance is shared by every player view added here.
   */
  public static final ViewGroup.LayoutParams FULL_SIZE_PARAMS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT);
  public OnDetachListener detachListener;
  public int playerSource;

  public PlayerViewContainer(@NonNull Context context) {
    this(context, null);
  }

  public PlayerViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PlayerViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void addPlayerView(DogPlayerView playerView, int playSource) {
    if (playerView == null) {
      return;
    }
    this.playerSource = playSource;
    super.addView(playerView, FULL_SIZE_PARAMS);
    playerView.setPlayerSource(playSource);
  }

  public void attachPlayerView(DogPlayerView playerView) {
    // Reuses the source from the latest addPlayerView, or 0 if none has run yet.
    addPlayerView(playerView, playerSource);
  }

  public void removePlayerView(DogPlayerView playerView) {
    if (playerView == null) {
      return;
    }
    // The view is removed before notifyDetached, so its listener sees it already out of the
    // container.
    super.removeView(playerView);
    playerView.notifyDetached();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Runs after the framework has finished its own detach handling.
    if (detachListener != null) {
      detachListener.onDetached();
    }
  }

  public void setOnDetachListener(OnDetachListener listener) {
    this.detachListener = listener;
  }

  public interface OnDetachListener {
    void onDetached();
  }
}
