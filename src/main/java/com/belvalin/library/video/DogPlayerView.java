/*
 * Abstract FrameLayout base for a video player view that keeps an integer playback state and a
 * screen mode, and turns screen-mode switches into callbacks to playback listeners and the control
 * view. Subclasses supply play, resume, position and duration; the generic Player calls start and
 * setDataSource are routed to resume and play. requestFullScreen and handleBackPressed check the
 * current mode first, so entering or leaving full screen runs once per transition. Each switch
 * notifies listeners first, then updates screenMode, then tells the control view.
 */
package com.belvalin.library.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import video.player.Player;
import video.player.callback.PlaybackListener;
import video.player.state.PlayerStateListener;
import video.player.callback.VideoPlayerCallback;
import video.player.controller.PlayerControlView;

import java.util.HashSet;
import java.util.Set;

public abstract class DogPlayerView extends FrameLayout implements Player {

  /**
   * State codes read by the is* methods: 3 playing, 4 paused, 5 completed, 6 stopped. Nothing in
   * this class writes it, so subclasses must keep it current.
   */
  public int playerState;
  // 100: normal, 101: full screen
  public int screenMode = 100;
  /**
   * Stored by setVideoMaxHeight; nothing in this class reads it.
   */
  public float videoMaxHeight = 0;
  /**
   * Being a set, adding the same listener twice keeps one entry and addListener then returns
   * false; notification order is unspecified.
   */
  public final Set<PlaybackListener> playbackListeners = new HashSet<>();
  public PlayerDetachListener detachListener;
  public PlayerStateListener playerListener;
  public int playerSource;

  public VideoPlayerCallback videoErrorListener;
  /**
   * Never assigned in this class; setTitle, enterFullScreen and exitFullScreen skip it when it is
   * null.
   */
  @NonNull
  public PlayerControlView playerControlsWrapper;

  public DogPlayerView(@NonNull Context context) {
    super(context);
  }

  public DogPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public DogPlayerView(
      @NonNull Context context,
      @Nullable AttributeSet attrs,
      @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public abstract long getCurrentPosition();

  /**
   * View that receives double taps.
   *
   * @return host view.
   */
  public abstract View getDoubleClickView();

  @Override
  public abstract long getDuration();

  public PlayerControlView getPlayerControlsWrapper() {
    return playerControlsWrapper;
  }

  public int getPlayerSource() {
    return playerSource;
  }

  @Override
  public int getBufferPercentage() {
    // Reports 0 unless a subclass overrides it.
    return 0;
  }

  @Override
  public boolean isPlaying() {
    return playerState == 3;
  }

  @Override
  public boolean isFullScreen() {
    return screenMode == 101;
  }


  @Override
  public final void requestFullScreen(boolean isLandscapeVideo) {
    // Calling this again while already in mode 101 does not notify listeners a second time.
    if (isFullScreen()) {
      return;
    }
    enterFullScreen(isLandscapeVideo);
  }

  @Override
  public final boolean handleBackPressed() {
    // Returning true tells the caller the back press was consumed; in normal mode it is left to
    // the caller.
    if (isFullScreen()) {
      exitFullScreen();
      return true;
    }
    return false;
  }

  /**
   * Passed to listeners as the animated flag in enterFullScreen.
   */
  public boolean isFullScreenSupported() {
    return false;
  }

  @Override
  public boolean isFullScreenEnabled() {
    // True only in normal mode 100, so it is false while in full screen.
    return screenMode == 100;
  }

  @Override
  public boolean isPaused() {
    return playerState == 4;
  }

  @Override
  public boolean isStopped() {
    return playerState == 6;
  }

  @Override
  public boolean isCompleted() {
    return playerState == 5;
  }

  public void setDetachListener(PlayerDetachListener detachListener) {
    this.detachListener = detachListener;
  }

  public void setPlayerListener(PlayerStateListener eventListener) {
    this.playerListener = eventListener;
  }

  public void setPlayerSource(int playerSource) {
    this.playerSource = playerSource;
  }

  public void setTitle(String title) {
    if (playerControlsWrapper != null) {
      playerControlsWrapper.setTitle(title);
    }
  }

  public void setVideoErrorListener(VideoPlayerCallback videoErrorListener) {
    this.videoErrorListener = videoErrorListener;
  }

  public void setVideoMaxHeight(float videoMaxHeight) {
    this.videoMaxHeight = videoMaxHeight;
  }

  public boolean addListener(PlaybackListener listener) {
    return playbackListeners.add(listener);
  }

  public void notifyDetached() {
    if (detachListener != null) {
      detachListener.onPlayerDetached();
    }
  }

  public void notifyFullScreenChange(boolean fullScreen, boolean animated) {
    for (PlaybackListener listener : playbackListeners) {
      if (listener != null) {
        listener.onFullScreenChanged(fullScreen, animated);
      }
    }
  }

  public void notifyNormalScreen() {
    for (PlaybackListener listener : playbackListeners) {
      if (listener != null) {
        listener.onNormalScreen();
      }
    }
  }

  public void enterFullScreen(boolean isLandscapeVideo) {
    // Listeners get isLandscapeVideo as the fullScreen argument; they run before screenMode
    // changes, so isFullScreen still returns false inside their callbacks.
    notifyFullScreenChange(isLandscapeVideo, isFullScreenSupported());
    screenMode = 101;
    if (playerControlsWrapper != null) {
      playerControlsWrapper.onFullScreenStateChanged(101);
    }
    Log.d("", "MODE_FULL_SCREEN");
  }

  public void exitFullScreen() {
    // Listeners run while screenMode is still 101, so isFullScreen still returns true inside their
    // callbacks.
    notifyNormalScreen();
    screenMode = 100;
    if (playerControlsWrapper != null) {
      playerControlsWrapper.onFullScreenStateChanged(100);
    }
    Log.d("", "MODE_NORMAL");
  }

  /**
   * Plays url from the given position; the controllers start every playback here.
   */
  public abstract void play(String url, int position);

  /**
   * Carries on after a pause.
   */
  public abstract void resume();

  @Override
  public void start() {
    resume();
  }

  @Override
  public void setDataSource(String url, int videoType) {
    // videoType is ignored and playback always starts at position 0.
    play(url, 0);
  }

  /**
   * Prepared: playing, paused, or past the end (the codes of the is* methods).
   */
  public boolean isReady() {
    // For example, state 4 (paused) gives true and state 2 gives false.
    return playerState >= 3 && playerState <= 6;
  }

  public void suspend() {
    pause();
  }

  public void stopPlayback() {
    stop();
  }

  /**
   * Releases the player and takes the view out of its container.
   */
  public void destroy() {
    // The player is released before the view leaves its parent; removal happens only when the
    // parent is a ViewGroup.
    release();
    if (getParent() instanceof android.view.ViewGroup) {
      ((android.view.ViewGroup) getParent()).removeView(this);
    }
  }

  /**
   * Stored by savePosition; nothing in this class reads it back.
   */
  public long savedPosition;

  public void savePosition(long position) {
    savedPosition = position;
  }

  public boolean isVerticalVideo() {
    return false;
  }

  public interface PlayerDetachListener {

    void onPlayerDetached();
  }
}
