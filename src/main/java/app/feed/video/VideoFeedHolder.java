package app.feed.video;

import android.view.View;

public class VideoFeedHolder extends VideoFeedViewHolder {

  public VideoFeedHolder(View itemView) {
    super(itemView);
  }

  @Override public int getPlayerType() {
    return 4;
  }

  /**
   * Playback is started through togglePlay as soon as setup finishes.
   */
  @Override public void startPlaybackAfterSetup() {
    togglePlay();
  }
}
