/*
 * An abstract FrameLayout base for video players that keeps playback state as integer codes, a
 * screen mode (100 normal, 101 full screen), a set of interaction listeners and an optional
 * controls wrapper. This class only reads videoState, mapping 3 to playing, 4 to paused, 5 to
 * completed and 6 to pausing. Subclasses provide duration, position and volume. requestFullScreen
 * and exitFullScreenIfNeeded guard the mode transitions. Each transition notifies listeners and
 * pushes the new mode to the controls wrapper when one is present.
 */
package com.brivotec.library.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.video.player.VideoPlayer;
import app.core.video.player.controls.PlayerControlsWrapper;
import app.callback3.ActionCallback;
import app.callback3.ErrorCallback;
import app.callback3.ProgressCallback;

import java.util.HashSet;
import java.util.Set;

public abstract class DogPlayerView extends FrameLayout implements VideoPlayer {

  public int playerSource;
  public int videoState = 0;
  /**
   * A HashSet, so adding the same listener twice gives one notification; iteration order is
   * unspecified, and the loops below skip null entries.
   */
  public final Set<ActionCallback> interactionListeners = new HashSet<>();
  public DetachListener detachListener;
  public ProgressCallback playerListener;
  public ErrorCallback videoErrorListener;
  @NonNull
  public PlayerControlsWrapper playerControlsWrapper;

  public DogPlayerView(@NonNull Context context) {
    super(context);
  }

  public DogPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public DogPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  // 100 = normal mode, 101 = full screen mode
  public int screenMode = 100;

  /**
   * Calls onStateChanged on each non-null listener, in the set's iteration order.
   */
  public void notifyScreenModeChanged(boolean fullScreen, boolean disableWindowScreenOrientation) {
    for (ActionCallback listener : interactionListeners) {
      if (listener != null) {
        listener.onStateChanged(fullScreen, disableWindowScreenOrientation);
      }
    }
  }

  /**
   * Leaving full screen reaches listeners as onCancel, not as onStateChanged with false.
   */
  public void notifyListenersVideoReset() {
    for (ActionCallback listener : interactionListeners) {
      if (listener != null) {
        listener.onCancel();
      }
    }
  }

  /**
   * Listeners are told before screenMode changes, so during the callback isFullScreen still
   * returns false. Their second argument comes from isFullScreenDisabled(), not from this method's
   * parameter.
   */
  public void enterFullScreen(boolean disableWindowOrientation) {
    notifyScreenModeChanged(true, isFullScreenDisabled());
    screenMode = 101;
    if (playerControlsWrapper != null) {
      playerControlsWrapper.setScreenMode(screenMode);
    }
    Log.d("", "MODE_FULL_SCREEN");
  }

  /**
   * 退出到 "普通" 模式
   */
  public void exitFullScreen() {
    notifyListenersVideoReset();
    screenMode = 100;
    if (playerControlsWrapper != null) {
      playerControlsWrapper.setScreenMode(screenMode);
    }
    Log.d("", "MODE_NORMAL");
  }

  public void setDetachListener(DetachListener listener) {
    this.detachListener = listener;
  }

  /**
   * Defaults to false; an override changes what enterFullScreen passes to listeners.
   */
  public boolean isFullScreenDisabled() {
    return false;
  }

  @Override
  public abstract long getDuration();

  @Override
  public int getBufferPercentage() {
    return 0;
  }

  @Override
  public abstract long getCurrentPosition();

  @Override
  public boolean isFullScreen() {
    return screenMode == 101;
  }

  /**
   * PlayerViewContainer.removePlayerView calls this after taking the view out of its layout.
   */
  public void notifyDetached() {
    if (detachListener != null) {
      detachListener.onDetach();
    }
  }

  public boolean addListener(ActionCallback listener) {
    return interactionListeners.add(listener);
  }

  @Override
  public boolean isNormalScreen() {
    return screenMode == 100;
  }


  @Override
  public boolean isPlaying() {
    return videoState == 3;
  }

  /**
   * Returns early when already in full screen, so listeners are not notified a second time.
   */
  @Override
  public final void requestFullScreen(boolean disableWindowScreenMode) {
    if (isFullScreen()) {
      return;
    }
    enterFullScreen(disableWindowScreenMode);
  }

  @Override
  public boolean isPausing() {
    return videoState == 6;
  }

  public void setPanelClickInterceptorListener(View.OnClickListener onClickInterceptListener) {
    if (playerControlsWrapper != null) {
      playerControlsWrapper.setPanelClickInterceptor(onClickInterceptListener);
    }
  }

  public void setPlayerControlStateListener(PlayerControlsWrapper.PlayerControlStateListener playerControlStateListener) {
    if (playerControlsWrapper != null) {
      playerControlsWrapper.setControlStateListener(playerControlStateListener);
    }
  }

  public void setPlayerControlVisible(boolean visible) {
    if (playerControlsWrapper != null) {
      playerControlsWrapper.setControlVisible(visible);
    }
  }

  public abstract void setVolume(float volume);

  public void setTitle(String title) {
    if (playerControlsWrapper != null) {
      playerControlsWrapper.setTitle(title);
    }
  }

  public void setVideoErrorListener(ErrorCallback listener) {
    this.videoErrorListener = listener;
  }

  /**
   * PlayerViewContainer.addPlayerView sets this to the source it was given.
   */
  public void setPlayerSource(int playSource) {
    this.playerSource = playSource;
  }

  public int getPlayerSource() {
    return playerSource;
  }

  @Override
  public boolean isPaused() {
    return videoState == 4;
  }

  @Override
  public final boolean exitFullScreenIfNeeded() {
    if (isFullScreen()) {
      exitFullScreen();
      return true;
    }
    return false;
  }

  @Override
  public boolean isCompleted() {
    return videoState == 5;
  }

  public void setPlayerListener(ProgressCallback listener) {
    playerListener = listener;
  }

  public interface DetachListener {
    void onDetach();
  }

  public PlayerControlsWrapper getPlayerControlsWrapper() {
    return playerControlsWrapper;
  }

  public int getVideoState() {
    return videoState;
  }
}
