/*
 * A card for a video feed that joins the action bar to an embedded VideoDownloadHolder. bindData
 * fills the cover and title, binds the download holder and installs a PlayerListenerAdapter. That
 * adapter turns download events into action-bar progress and favourite state. Sharing a video with
 * no local file first downloads it through attachParentAutoPlay and shares from the completion
 * callback; otherwise it shares at once. Cover height is capped at three quarters of the screen
 * height in a static cache that prepare lifts.
 */
package app.feed.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.share.max.R;
import com.share.max.mvp.immerse.ImmerseFeedActivity;
import com.share.max.widgets.videocover.VideoCoverView;
import com.syvano.Feed;

import app.feed.card.FeedActionHolder;
import app.feed.main.FeedArgs;
import app.feed.share.FeedMediaUtils;
import feed.videoholder.listener.PlayerListenerAdapter;
import app.feed.cache.CacheFiles;
import com.liulishuo.filedownloader.BaseDownloadTask;
import app.core.ui.DisplayUtils;

public class VideoNewsHolder extends FeedActionHolder {

  public final VideoDownloadHolder videoHolder = new VideoDownloadHolder();
  public VideoCoverView coverView;
  public TextView titleView;
  public TextView tagView;
  /**
   * Static, so the cap and prepare's lifting of it apply to every instance; zero means not yet
   * computed.
   */
  public static int maxCoverHeight;
  /**
   * Set by onPrepared and cleared by onProgressChanged; onBufferChanged only moves the bar while
   * it is false.
   */
  public boolean isDownloading = false;
  public boolean isPlayed;
  /**
   * Set when a share is requested.
   */
  public boolean isVisibleToUser;

  @Override public void bindData(Feed feed, int position) {
    super.bindData(feed, position);
    if (coverView != null && feed != null) {
      if (!TextUtils.isEmpty(feed.getUrl())) {
        setupCoverImage(feed, coverView);
      }
      // The download button is shown only for shareable feeds.
      coverView.setShowDownload(feed.shareable);
    }
    if (titleView != null) {
      setupFeedTitle(titleView, tagView, feed);
    }
    videoHolder.bindData(feed, position);
    // 可以播放的视频逻辑
    videoHolder.setProgressListener(createDownloadCallback());
    videoHolder.setPagePos(getPagePos());
    if (titleView != null) titleView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // If something set this view's tag under its own id, the click only clears that flag and
        // opens nothing.
        if (v.getTag(v.getId()) != null) {
          v.setTag(v.getId(), null);
        }
        else {
          openImmerseActivity(v);
        }
      }
    });
  }

  @NonNull public final PlayerListenerAdapter createDownloadCallback() {
    return new PlayerListenerAdapter() {

      // Runs when the download is stopped. If the feed was marked favourite without being played,
      // the mark is undone and the repost retried, and the downloaded media is deleted.
      @Override public void onPrepared() {
        super.onPrepared();
        isDownloading = true;
        getActionBar().reset();
        if (mItem.favorited && !isPlayed) {
          mItem.favorited = false;
          bindActions(mItem);
          presenter.retryRepost(mItem, -1);
        }
        isPlayed = false;
        FeedMediaUtils.deleteFeedMedia(mItem);
      }

      @Override public void onAttached(BaseDownloadTask downloadTask) {
        super.onAttached(downloadTask);
        getActionBar().reset();
      }

      @Override public void onReleased() {
        super.onReleased();
        if (!isVisibleToUser) {
          isVisibleToUser = false;
          refreshProgress();
        }
      }

      @Override public void onProgressChanged(BaseDownloadTask downloadTask, int currentOffset, int totalSize) {
        isDownloading = false;
        getActionBar().reset();
        refreshProgress();
        // Guards against division by zero; 512 of 2048 bytes gives 25.
        if (totalSize != 0) {
          getActionBar().setProgress((float) ((double) currentOffset / (double) totalSize) * 100);
        }
      }

      @Override public void onBufferChanged(BaseDownloadTask downloadTask, int currentOffset, int totalSize) {
        super.onBufferChanged(downloadTask, currentOffset, totalSize);
        if (totalSize != 0 && !isDownloading) {
          getActionBar().setProgress((float) ((double) currentOffset / (double) totalSize) * 100);
        }
      }
    };
  }

  /**
   * favorited serves as the marked flag, so toggleFavorite runs only when it is not yet set.
   */
  public final void refreshProgress() {
    if (!mItem.favorited) {
      getActionBar().playAnimation(1, null);
      presenter.toggleFavorite(mItem, mPosition);
    }
  }

  /**
   * A detail screen shows the whole cover: its height is not capped as in the lists.
   */
  public void prepare() {
    setMaxCoverHeight(Integer.MAX_VALUE);
  }

  public VideoDownloadHolder getVideoHolder() {
    return videoHolder;
  }

  /**
   * Ready when the URL is local or CacheFiles reports the feed downloaded.
   */
  public final boolean isFileReady(Feed feed) {
    return feed.fileUrl.startsWith("file://") || CacheFiles.isDownloaded(feed);
  }

  public void openImmerseActivity(View v) {
    ImmerseFeedActivity.start(v.getContext(), mItem, getPagePos());
  }

  @Override public void bindView(View root) {
    super.bindView(root);
    if (root != null) {
      coverView = (VideoCoverView) findViewById(R.id.video_loading_view);
      titleView = (TextView) findViewById(R.id.tv_news_title);
      tagView = (TextView) findViewById(R.id.tv_news_tag);
      videoHolder.bindView(root);
    }
  }

  @Override public void openShareSheet(final View view, final boolean current, final boolean sync) {
    isVisibleToUser = true;
    // 没有 Cache 并且是视频
    if (mItem.isVideo() && !isFileReady(mItem)) {
      if (videoHolder != null) {
        videoHolder.attachParentAutoPlay(new VideoDownloadHolder.ActionCallback() {
          @Override public void onAction(Feed feed, int pos) {
            // Runs when the download completes. It clears the favourite mark, rebinds the actions
            // and shares using the feed and position the callback reports.
            mItem.favorited = false;
            bindActions(mItem);
            FeedArgs args = new FeedArgs(getPagePos(), view.getContext(), feed, pos, current, sync);
            args.visible = true;
            playerPresenter.shareFeed(args);
          }
        }, "share");
        // Returning here keeps the share from also being sent right away.
        return;
      }
    }
    playerPresenter.shareFeed(new FeedArgs(getPagePos(), view.getContext(), mItem, mPosition, current, sync));
  }

  public void adjustCoverLayout(View frameLayout) {
    if (frameLayout != null && coverView != null) {
      ViewGroup.LayoutParams frameLayoutParams = frameLayout.getLayoutParams();
      ViewGroup.LayoutParams coverLayoutParams = coverView.getLayoutParams();
      // 取最小的 Cover 尺寸
      frameLayoutParams.height = Math.min(getMaxCoverHeight(frameLayout.getContext()), coverLayoutParams.height);
      frameLayoutParams.width = coverLayoutParams.width;
      frameLayout.setLayoutParams(frameLayoutParams);
    }
  }

  public int getMaxCoverHeight(Context context) {
    if (maxCoverHeight == 0) {
      // Three quarters of the screen height, computed once.
      maxCoverHeight = (int) (DisplayUtils.getScreenHeight(context) * 0.75f);
    }
    return maxCoverHeight;
  }
}
