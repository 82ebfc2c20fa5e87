/*
 * An adapter view holder that wraps one FeedTitleHolder. Its views are bound once in the
 * constructor, and each attachLegacy passes on the feed, position and page position.
 */
package app.feed.title;

import android.view.View;

import com.syvano.Feed;

import app.feed.holder.FeedViewHolder;

/**
 * 动态背景
 */
public class FeedTitleItemHolder extends FeedViewHolder {

  public final FeedTitleHolder titleHolder = new FeedTitleHolder();

  public FeedTitleItemHolder(View itemView) {
    super(itemView);
    titleHolder.bindView(itemView);
  }

  @Override public void attachLegacy(int position, Feed feed) {
    super.attachLegacy(position, feed);
    titleHolder.bindData(feed, position);
    titleHolder.setPagePos(pagePos);
  }
}
