/*
 * Action bar for a feed card whose share action sends the feed's audio and a cover image to
 * WhatsApp. openShareSheet starts the flow: local or already downloaded audio goes straight to
 * prepareShare, otherwise the audio is downloaded first and the listener calls prepareShare on
 * completion. prepareShare resolves the audio file and a cover cached as feedId.jpg, building the
 * cover on a background pool when it is missing. shareWithWhatsApp then hands both files to the
 * player presenter on the main thread.
 */
package app.feed.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.share.max.R;
import com.syvano.Feed;

import app.analytics2.AnalyticsEvents;
import app.feed.card.FeedActionHolder;
import app.feed.actions.ActionFactory;
import app.feed.actions.ActionItem;
import app.share.refresh.ShareFeedController;
import app.core.ui.context.AppContextHolder;
import app.core.util.io.FileUtils;
import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WhatsAppShareHolder extends FeedActionHolder {
    public boolean downloading;
    /**
     * Set while a share waits on a download; the completed callback clears it and continues the
     * share.
     */
    public boolean waitingDownload;
    public FileDownloadSampleListener downloadListener;
    /**
     * Saved by openShareSheet; shareWithWhatsApp takes its context from it, so a share needs
     * openShareSheet to have run first.
     */
    public View view;

    /**
     * Runs the cover lookup off the main thread. The pool is shared by all holder instances.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Moves share calls back to the main thread from the executor and from Glide callbacks.
     */
    public static Handler mainHandler2 = new Handler(Looper.getMainLooper());
    public FeedDownloader downloader;

    /**
     * Creates the downloader lazily, once per holder, wired to the single listener from
     * getDownloadListener.
     */
    public final void initDownloader() {
        if (downloader == null) {
            downloader = new FeedDownloader();
            downloader.setDownloadConfig(getDownloadListener());
        }
    }

    public FeedDownloader getDownloader() {
        return downloader;
    }

    public final FileDownloadListener getDownloadListener() {
        if (downloadListener == null) {
            downloadListener = new FileDownloadSampleListener() {
                @Override
                public void completed(BaseDownloadTask downloadTask) {
                    super.completed(downloadTask);
                    // Progress UI resets on every completed download. The share resumes only if
                    // one was waiting, with shareAfter true, so the downloaded file is removed
                    // after a successful share.
                    getActionBar().reset();
                    if (isWaitingDownload(WhatsAppShareHolder.this)) {
                        setWaitingDownload(WhatsAppShareHolder.this, false);
                        sharePrepared(WhatsAppShareHolder.this, true);
                    }
                }

                @Override
                public void pending(BaseDownloadTask downloadTask, int current, int total) {
                    super.pending(downloadTask, current, total);
                    // A total of 0 is skipped because the percentage would be infinite or
                    // undefined. For example, 250 of 1000 gives 25.0.
                    if (total != 0) {
                        float percent = (float) ((current + 0.0) / total) * 100;
                        getActionBar().setProgress(percent);
                    }
                }

                @Override
                public void progress(BaseDownloadTask downloadTask, int current, int total) {
                    super.progress(downloadTask, current, total);
                    // Skips the update while the downloading flag is set, as well as when the
                    // total is 0.
                    if (total == 0 || isDownloading(WhatsAppShareHolder.this)) {
                        return;
                    }
                    float percent = (float) ((current + 0.0) / total) * 100;
                    getActionBar().setProgress(percent);
                }
            };
        }
        return downloadListener;
    }

    public static boolean isWaitingDownload(WhatsAppShareHolder holder) {
        return holder.waitingDownload;
    }

    public static boolean isDownloading(WhatsAppShareHolder holder) {
        return holder.downloading;
    }

    public static boolean setWaitingDownload(WhatsAppShareHolder holder, boolean waitingDownload) {
        return holder.waitingDownload = waitingDownload;
    }

    public static void sharePrepared(WhatsAppShareHolder holder, boolean shareAfter) {
        holder.prepareShare(shareAfter);
    }

    public static void shareFile(WhatsAppShareHolder holder, boolean shareAfter, File source, File target) {
        holder.shareWithWhatsApp(shareAfter, source, target);
    }

    public final void prepareShare(boolean shareAfter) {
        Feed feed = mItem;
        // 本地音频文件
        File sourceFile;
        if (feed.fileUrl.startsWith("file://")) {
            sourceFile = new File(feed.fileUrl.replace("file://", ""));
        } else {
            // 已下载的音频文件路径
            sourceFile = getDownloader().getDownloadFile(feed.format, feed.fileUrl);
        }
        // Covers are cached per feed as <feedId>.jpg in the app cache dir; when the file exists,
        // the share goes on at once.
        final File avatarFile = new File(AppContextHolder.get().getCacheDir(), feed.feedId + ".jpg");

        if (avatarFile.exists()) {
            shareWithWhatsApp(shareAfter, sourceFile, avatarFile);
        } else {
            executor.submit(() -> {
                Context context = AppContextHolder.get();
                // Looks up Glide's cached file for the feed's extraJson value. On a hit it is
                // copied to the cover path; otherwise the default cover drawable loads into
                // WhatsAppCoverTarget, which saves it and shares.
                File cacheOfFile = Glide.get(context).cacheFile(mItem.extraJson);
                if (cacheOfFile == null || !cacheOfFile.exists()) {
                    // 加载默认封面
                    Glide.with(AppContextHolder.get())
                            .asBitmap()
                            .load(R.drawable.icon_audio_default_cover)
                            .into(new WhatsAppCoverTarget(WhatsAppShareHolder.this, shareAfter, sourceFile, avatarFile));
                } else {
                    FileUtils.copyFile(cacheOfFile, avatarFile);
                    shareWithWhatsApp(shareAfter, sourceFile, avatarFile);
                }
            });
        }
    }

    public final void shareWithWhatsApp(boolean shareAfter, File musicFile, File coverFile) {
        // Posted to the main thread because callers include the executor pool. The duration is
        // measured from the start time that openShareSheet sets.
        mainHandler2.post(() -> {
            String caption = ShareFeedController.buildDefaultShareText(mItem);
            playerPresenter.shareFile(
                    view.getContext(),
                    musicFile,
                    coverFile,
                    caption,
                    success -> {
                        long duration = System.currentTimeMillis() - playerPresenter.getStartTime();
                        AnalyticsEvents.logShareReturn(getPagePos(), success, duration, "Whatsapp");
                        if (success) {
                            presenter.shareFeed(mItem, mPosition, "whatsapp");
                            // shareAfter is true only on the path that downloaded the file for
                            // this share. In that case the feed is marked not downloaded and its
                            // file is queued for deletion on exit; actions are then rebound to
                            // show the new state.
                            if (shareAfter) {
                                Feed feed = mItem;
                                feed.downloaded = false;
                                downloader.deleteOnExit(feed.format, feed.fileUrl);
                            }
                            bindActions(mItem);
                        }
                    }
            );
        });
    }

    @Override
    public void addShareAction(Feed feed, ArrayList<ActionItem> items, ActionFactory factory) {
        // The share item's callback runs the inherited onShareClick with both flags false.
        items.add(factory.createShareAction(feed, () -> onShareClick(false, false)));
    }

    @Override
    public void openShareSheet(View view, boolean click, boolean listened) {
        // 记录开始时间
        playerPresenter.setStartTime(System.currentTimeMillis());
        AnalyticsEvents.logClickShare(getPagePos(), click, listened, "Whatsapp");

        initDownloader();
        this.view = view;
        Feed feed = mItem;
        // Non-audio feeds share right away without a download.
        if (!feed.isAudio()) {
            prepareShare(false);
            return;
        }

        FeedDownloader downloader = getDownloader();
        if (downloader.isDownloaded(feed.format, feed.fileUrl) || feed.fileUrl.startsWith("file://")) {
            prepareShare(false);
        } else {
            // The flag is set before the download starts, so the completed callback knows it must
            // continue the share.
            waitingDownload = true;
            downloader.download(feed.format, feed.fileUrl);
        }
    }
}
