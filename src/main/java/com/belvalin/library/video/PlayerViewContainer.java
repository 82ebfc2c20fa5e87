/*
 * FrameLayout that hosts a DogPlayerView filling its bounds, remembering it as currentPlayer and
 * pushing a source code into it. reattachPlayer moves a player out of whatever parent holds it and
 * into this container; detachPlayer removes it and fires the player's own detach listener. The
 * container's own removal from the window is reported separately through ContainerDetachListener.
 */
package com.belvalin.library.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Container view that hosts a player view.
 */
public class PlayerViewContainer extends FrameLayout {

  /**
   * One shared params instance is reused for every attached player.
   */
  public static final ViewGroup.LayoutParams FULL_SIZE_PARAMS = new ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
  );

  @Nullable
  public ContainerDetachListener detachListener;
  @Nullable
  public DogPlayerView currentPlayer;
  public int playerSource;

  public PlayerViewContainer(@NonNull Context context) {
    this(context, null);
  }

  public PlayerViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PlayerViewContainer(@NonNull Context context, @Nullable AttributeSet attrs,
      @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void attachPlayer(@Nullable DogPlayerView playerView, int playerSource) {
    if (playerView == null) {
      return;
    }
    this.playerSource = playerSource;
    // addView throws if the player still has a parent, which is why reattachPlayer removes it from
    // its old parent first.
    super.addView(playerView, FULL_SIZE_PARAMS);
    this.currentPlayer = playerView;
    this.currentPlayer.setPlayerSource(playerSource);
  }

  public void reattachPlayer(DogPlayerView playerView) {
    ViewGroup parent = (ViewGroup) playerView.getParent();
    if (parent != null) {
      parent.removeView(playerView);
    }
    // Reuses the source code stored by the last attachPlayer call on this container.
    attachPlayer(playerView, playerSource);
  }

  public void detachPlayer(@Nullable DogPlayerView playerView) {
    if (playerView == null) {
      return;
    }

    super.removeView(playerView);
    // Cleared whether or not playerView was the current player.
    currentPlayer = null;
    // The player hears about the detach only after it has left this container.
    playerView.notifyDetached();
  }

  /**
   * Returns the view that receives double taps: the hosted player's view, or this container
   * when no player is attached.
   *
   * @return double click view.
   */
  public View getDoubleClickView() {
    if (currentPlayer != null) {
      return currentPlayer.getDoubleClickView();
    }
    return this;
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Fires on window detach, independent of detachPlayer.
    if (detachListener != null) {
      detachListener.onContainerDetached();
    }
  }

  public void setOnDetachListener(ContainerDetachListener listener) {
    this.detachListener = listener;
  }

  public interface ContainerDetachListener {

    void onContainerDetached();
  }
}
