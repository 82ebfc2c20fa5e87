package app.feed.video;

import android.view.View;

import com.syvano.Feed;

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

  /**
   * The card part of the holder: title, tag, cover and actions.
   */
  public VideoNewsHolder getNewsHolder() {
    return getCardView();
  }

  public void bindFeed(int position, Feed feed) {
    attachLegacy(position, feed);
  }

  /**
   * Plays once the feed's video address is known (bindFeed resolves it).
   */
  public void playIfReady() {
    playVideo();
  }

  /**
   * Gives up the shared player if this holder is the one playing.
   */
  public void release() {
    if (isCurrentHolder()) {
      getPlayerManager().reset();
    }
  }
}
