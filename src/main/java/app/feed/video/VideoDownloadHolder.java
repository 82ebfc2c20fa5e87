package app.feed.video;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.share.max.mvp.main.presenters.FeedActionPresenter;
import com.share.max.widgets.videocover.VideoCoverView;
import com.syvano.Feed;

import java.io.File;

import app.analytics2.AnalyticsEvents;
import app.chat.model.FeedWrapper;
import app.download.DownloadTaskManager;
import app.feed.card.BaseFeedHolder;
import app.feed.share.FeedMediaUtils;
import app.guide.GuideConfig;
import app.permission.PermissionRequest;
import app.permission2.PermissionCallback;
import app.ui.cover.VideoCoverEventAdapter;
import feed.videoholder.listener.PlaybackState;
import feed.videoholder.listener.PlayerListenerAdapter;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import app.feed.cache.CacheFiles;
import app.feed.cache.CacheManager;
import app.feed.cache.CacheStore;
import de.greenrobot.event.EventBus;
import e.u.ui.MediaUtils;
import app.core.util.io.FileUtils;

public class VideoDownloadHolder extends BaseFeedHolder<Feed> {

  public FeedActionPresenter actionPresenter = new FeedActionPresenter();
  public PlayerListenerAdapter progressListener;
  public VideoFeedViewHolder playerHolder;
  public VideoCoverView coverView;
  /**
   * Holds the listener from the latest createDownloadListener call; setPosition calls act on
   * whichever listener is current.
   */
  public PlaybackState downloadListener;
  /**
   * Filled by bindData for non-file URLs; it is both the download target and the copy destination.
   */
  public String downloadPath = "";
  /**
   * Told when a download for the shown feed completes; the share flow uses it.
   */
  public ActionCallback parentHolder;

  @Override public void bindData(Feed feed, int pos) {
    super.bindData(feed, pos);
    CacheManager downloader = CacheManager.getInstance();
    downloader.prepare(feed);
    if (feed.fileUrl.startsWith("file://")) {
      coverView.reset();
    }
    else {
      File local = CacheFiles.getDownloadFile(feed);
      downloadPath = local.getAbsolutePath();
      boolean downloaded = local.exists() || CacheStore.getInstance().contains(feed.fileUrl);
      // A running task can outlive a recycled holder, so a fresh listener routes its callbacks to
      // this holder's cover.
      if (DownloadTaskManager.getInstance().isRunning2(feed.feedId)) {
        BaseDownloadTask downloadTask = DownloadTaskManager.getInstance().getTask(feed.feedId);
        downloadTask.setListener(createDownloadListener(feed, pos));
        int totalBytes = DownloadTaskManager.getInstance().getTotalBytes(feed.feedId);
        int downloadedBytes = DownloadTaskManager.getInstance().getDownloadedBytes(feed.feedId);
        // Restores the bar at once instead of waiting for the next callback.
        coverView.showDownloadStart();
        coverView.setDownloadTotalProgress(totalBytes);
        coverView.setDownloadCurrentProgress(downloadedBytes);
        if (progressListener != null) {
          progressListener.onProgressChanged(downloadTask, downloadedBytes, totalBytes);
        }
      }
      else {
        if (downloaded && !DownloadTaskManager.getInstance().isPending(mItem.feedId)) {
          coverView.reset();
          if (progressListener != null) {
            progressListener.onAttached(null);
          }
        }
        else {
          coverView.reset();
          if (progressListener != null) {
            progressListener.onAttached(null);
          }
        }
      }
    }
    // Listener callbacks compare this tag by identity to drop updates for a feed the recycled
    // cover no longer shows.
    coverView.setCustomTag(feed);
  }

  @Override public void bindView(View view) {
    super.bindView(view);
    coverView = (VideoCoverView) findViewById(R.id.video_loading_view);
    coverView.setOnItemClickListener(coverClickListener);
  }

  public VideoCoverView.ItemClickListener coverClickListener = new VideoCoverEventAdapter() {
    @Override public void onPlayClick() {
      if (playerHolder != null) {
        playerHolder.handleDetailClick(true);
      }
    }

    @Override public void onDownloadClick() {
      GuideConfig.getInstance().setTipActionDownloadShown();
      actionPresenter.dislikeFeed(mItem, mPosition);

      PermissionRequest.sdcardRequest().requestPermissionsOrRedirect(itemView.getContext(), new PermissionCallback() {
        @Override public void onRequestResult(boolean result) {
          if (result) {
            // 下载
            CacheStore.getInstance().prepareDownload();
            if (downloadListener != null) {
              // Position 2 marks an explicit download, so completion posts the event and scans the
              // file.
              downloadListener.setPosition(2);
            }
            playOrDownload(coverView, "download");
          }
        }
      });
    }

    @Override public void onReplayClick() {
      AnalyticsEvents.logReplayVideo();
      // 播放
      if (playerHolder != null) {
        playerHolder.playAndReport();
      }
    }

    @Override public void onFollowClick() {
      if (playerHolder != null) {
        playerHolder.performCoverClick();
      }
    }

    @Override public void onCancelDownloadClick() {
      // 取消正在下载的视频
      stopDownload();
    }

    @Override public void onShareClick() {
      GuideConfig.getInstance().setNearbyGuideShown();
      playerHolder.getCardView().onShareClickSilent();
    }
  };

  /**
   * In the owning card, onPrepared resets the action bar and deletes the feed's media.
   */
  public void stopDownload() {
    DownloadTaskManager.getInstance().removeTask(mItem.feedId);
    coverView.reset();
    if (progressListener != null) {
      progressListener.onPrepared();
    }
  }

  /**
   * Each call replaces downloadListener. That is why callers set the position only after
   * playOrDownload has created the new listener.
   */
  public final FileDownloadListener createDownloadListener(final Feed feed, final int position) {
    downloadListener = new PlaybackState() {
      @Override public void pending(BaseDownloadTask downloadTask, int currentOffset, int totalSize) {
        // opt modify UI if only current Feed
        if (coverView.getCustomTag() != feed) return;

        coverView.showDownloadStart();
        coverView.setDownloadTotalProgress(totalSize);
        coverView.setDownloadCurrentProgress(currentOffset);
        if (progressListener != null) {
          // In position 1, the automatic download started for sharing, only the cover shows
          // progress.
          if (downloadListener.getPosition() == 1) return;
          progressListener.onProgressChanged(downloadTask, currentOffset, totalSize);
        }
      }

      @Override public void progress(BaseDownloadTask downloadTask, int currentOffset, int totalSize) {
        // opt modify UI if only current Feed
        if (coverView.getCustomTag() != feed) return;

        coverView.setDownloadTotalProgress(totalSize);
        coverView.setDownloadCurrentProgress(currentOffset);
        if (progressListener != null) {
          if (downloadListener.getPosition() == 1) return;
          progressListener.onBufferChanged(downloadTask, currentOffset, totalSize);
        }
      }

      @Override public void completed(BaseDownloadTask downloadTask) {
        FeedMediaUtils.showDownloadMessage();
        // opt modify UI if only current Feed
        if (coverView.getCustomTag() != feed) return;

        coverView.reset();
        if (parentHolder != null) {
          parentHolder.onAction(feed, position);
        }
        // This is the listener's own position value. Modes 0 and 2 post a FeedWrapper with count
        // 256 and scan the file so media apps see it, and mode 1 skips both.
        int pos = getPosition();
        if (pos == 0 || pos == 2) {
          if (playerHolder != null) {
            FeedWrapper result = FeedWrapper.create(playerHolder, position);
            result.count = 256;
            EventBus.getDefault().post(result);
          }
          MediaUtils.scanFile(ShareMaxApp.getInstance(), downloadPath);
        }
        DownloadTaskManager.getInstance().cancelTask(feed.feedId);
        if (progressListener != null) {
          progressListener.onAttached(downloadTask);
        }
      }
    };
    return downloadListener;
  }

  /**
   * attachParent first sets position 2 on the new listener, and this then overwrites it with 1.
   */
  public void attachParentAutoPlay(ActionCallback callback, String pos) {
    attachParent(callback, pos);
    if (downloadListener != null) {
      downloadListener.setPosition(1);
    }
  }

  public void attachParent(ActionCallback callback, String pos) {
    parentHolder = callback;
    // A null view means no view is made unclickable; pos is only an analytics label.
    playOrDownload(null, pos);
    if (downloadListener != null) {
      downloadListener.setPosition(2);
    }
  }

  public final void resumeDownload(View v) {
    // Skipping a feed already running avoids a second task for the same file.
    if (DownloadTaskManager.getInstance().isRunning2(mItem.feedId)) return;
    if (v != null) {
      // Blocks repeated taps; nothing here makes the view clickable again.
      v.setClickable(false);
    }
    // resume download
    BaseDownloadTask task = FileDownloader.getImpl().create(mItem.fileUrl).setPath(downloadPath).setCallbackProgressTimes(100).setListener(downloadListener);
    task.start();
    // Registering by feedId lets a later bindData find and re-attach the running task.
    DownloadTaskManager.getInstance().addTask(mItem.feedId, task);
  }

  public final void copyToDownloadPath(final File file) {
    new Thread(new Runnable() {
      @Override public void run() {
        boolean result = FileUtils.copyFile(file, new File(downloadPath));

        MediaUtils.scanFile(ShareMaxApp.getInstance(), downloadPath);
        if (!result) return;
        // One static handler is shared by all holders and created on first use; cover and listener
        // updates are posted to the main looper.
        if (mainHandler == null) {
          mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {
          @Override public void run() {
            FeedMediaUtils.showDownloadMessage();
            coverView.reset();
            if (downloadListener != null) {
              downloadListener.resetListener();
            }
            if (progressListener != null) {
              progressListener.onReleased();
            }
          }
        });
      }
    }).start();
  }

  public final void playOrDownload(View v, String pos) {
    DownloadTaskManager.getInstance().removePending(mItem.feedId);
    if (playerHolder != null) {
      playerHolder.stopDownload();
    }
    // opt init listener
    createDownloadListener(mItem, mPosition);
    // check cache available
    File cached = CacheStore.getInstance().getCachedFile(mItem.fileUrl);
    // A cached copy avoids the network, and the download analytics event is logged only for
    // network downloads.
    if (cached != null && cached.exists()) {
      // copy file to download directory
      copyToDownloadPath(cached);
    }
    // resume download
    else {
      resumeDownload(v);
      AnalyticsEvents.logDownloadVideo(pos, getPagePos());
    }
  }

  public static Handler mainHandler;

  public void setProgressListener(PlayerListenerAdapter progressListener) {
    this.progressListener = progressListener;
  }

  public void setPlayerHolder(VideoFeedViewHolder playerHolder) {
    this.playerHolder = playerHolder;
  }

  public interface ActionCallback {
    void onAction(Feed feed, int pos);
  }
}
