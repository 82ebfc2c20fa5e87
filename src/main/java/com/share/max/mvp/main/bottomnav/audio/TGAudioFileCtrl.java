/*
 * Downloads a media file keyed by an id, passes download progress and results to the attached
 * view, and on success shares the file to WhatsApp with a caption and thumbnail chosen for the UI
 * language. share() asks for storage permission, shows loading and records a start time before
 * handing off to the superclass. download() starts a FileDownloader task whose listener,
 * downloadPresenter, was built with this controller. onDownloadSuccess then calls handleShare,
 * which takes the thumbnail from the cache or loads it with Glide, saves it on ioExecutor and
 * returns to the main thread to share. destroy() releases the listener and shuts the executor
 * down, after which no new thumbnail saves are started.
 */
package com.share.max.mvp.main.bottomnav.audio;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivotec.audio.download.AudioFileMvpView;
import com.syvano.TGUser;

import app.download.DownloadTaskManager;
import app.audio.download.AudioDownloadListener;
import app.share.refresh.ShareFeedController;
import app.analytics2.AnalyticsEvents;
import audio.AudioConfig;
import audio.download.AudioDownloader;
import app.camera.util.ImageSaveThread;
import app.core.ui.context.AppContextHolder;
import app.language2.LanguagePrefs;
import app.userconfig.UserSession;
import app.permission.PermissionRequest;
import app.net.hash.Md5Hasher;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TGAudioFileCtrl extends AudioDownloader implements AudioFileMvpView {

    /**
     * Scene name sent with every share-return analytics event.
     */
    public final String logScene;

    public final ShareFeedController shareHelper;
    /**
     * Static, so all instances share one main-looper handler; it returns to the UI thread after a
     * thumbnail has been written on ioExecutor.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Turns a thumbnail URL into a stable base-36 hash used as the cache file name, so the same
     * URL always maps to the same file.
     */
    public Md5Hasher cacheKeyGenerator = new Md5Hasher();

    /**
     * Two worker threads for writing thumbnail bitmaps to disk; destroy() shuts this pool down.
     */
    public ExecutorService ioExecutor = Executors.newFixedThreadPool(2);

    public AudioDownloadListener downloadPresenter;

    public TGAudioFileCtrl() {
        logScene = "audio_social";
        shareHelper = new ShareFeedController();
        this.downloadPresenter = new AudioDownloadListener(this);
    }

    @Override
    public void download(String url, String videoId) {
        // A second request for a videoId that is still downloading is ignored, so repeated taps do
        // not start duplicate tasks.
        if (DownloadTaskManager.getInstance().isRunning2(videoId)) {
            return;
        }

        File file = getDownloadFile(url, videoId);
        // The task is created with the videoId and registered under that same id, which is the key
        // the running check above uses; progress is reported at most 100 times.
        BaseDownloadTask task = FileDownloader.getImpl().create(videoId).setPath(file.getAbsolutePath()).setCallbackProgressTimes(100)
                .setListener(this.downloadPresenter);
        DownloadTaskManager.getInstance().addTask(videoId, task);

        task.start();
    }

    public final void shareToWhatsapp(File videoFile, File thumbnailFile, String caption) {
        // The share callback logs the elapsed time since the start time set in share(); for
        // example, a start of 1000 ms and a return at 4500 ms log 3500 ms.
        this.shareHelper.shareFile(getContext(), videoFile, thumbnailFile, caption, success -> {
            long shareAfter = System.currentTimeMillis() - shareHelper.getStartTime();
            AnalyticsEvents.logShareReturn(logScene, success, shareAfter, "Whatsapp");
        });
    }

    /**
     * Static wrapper used by the lambda that is posted to mainHandler once the thumbnail file
     * exists.
     */
    public static void shareAfterThumbnail(TGAudioFileCtrl ctrl, File videoFile, File thumbnailFile, String caption) {
        ctrl.shareToWhatsapp(videoFile, thumbnailFile, caption);
    }

    @Override
    public void handleShare(File videoFile) {
        // A missing path or a directory ends the share silently, with no feedback to the view.
        if (!videoFile.exists() || !videoFile.isFile()) {
            return;
        }

        String[] matchCardInfo = AudioConfig.getInstance().getMatchCardInfo(LanguagePrefs.getInstance().getUiLanguage());
        // The config must supply exactly two strings, the thumbnail URL and the caption; otherwise
        // the file is shared with no thumbnail and an empty caption.
        if (matchCardInfo == null || matchCardInfo.length != 2) {
            shareToWhatsapp(videoFile, null, "");
            return;
        }

        String thumbnailUrl = matchCardInfo[0];
        String caption = matchCardInfo[1];
        if (!TextUtils.isEmpty(caption)) {
            // Each {{url}} placeholder in the caption is replaced with the current user's share
            // link; an empty caption is left unchanged.
            caption = caption.replace("{{url}}", UserSession.getInstance().getCurrentUser().shareWebUrl);
        }

        String md5 = cacheKeyGenerator.toBase36Hash(thumbnailUrl);
        File thumbnail = new File(AppContextHolder.getContext().getCacheDir(), md5 + ".jpg");
        // A cached thumbnail is shared at once; otherwise Glide loads the bitmap and the share
        // waits until it has been saved.
        if (thumbnail.exists()) {
            shareToWhatsapp(videoFile, thumbnail, caption);
        } else {
            String finalCaption = caption;
            Glide.with(AppContextHolder.getContext()).asBitmap().load(thumbnailUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // save the thumbnail off the main thread, then share on the main thread
                    if (ioExecutor.isShutdown()) {
                        return;
                    }
                    // The file is written as a quality-80 JPEG off the main thread, and only then
                    // is the share posted back to the main thread.
                    ioExecutor.submit(() -> {
                        ImageSaveThread.saveBitmap(resource, thumbnail.getAbsolutePath(), 80);
                        mainHandler.post(() -> shareAfterThumbnail(TGAudioFileCtrl.this, videoFile, thumbnail, finalCaption));
                    });
                }
            });
        }
    }

    @Override
    public void onDownloadSuccess(String filePath) {
        // With no view attached, neither the success callback nor the automatic share runs.
        if (getView() != null) {
            getView().onDownloadSuccess(filePath);
            handleShare(new File(filePath));
        }
    }

    @Override
    public void onDownloadProgress(float progress){
        if (getView() != null) {
            getView().onDownloadProgress(progress);
            Log.d("TGAudioFileCtrl", "onDownloadProgress: " + progress);
        }
    }

    @Override
    public void onDownloadFailed() {
        if (getView() != null) {
            getView().onDownloadFailed();
        }
    }

    @Override
    public void showLoading() {
        if (getView() != null) {
            getView().showLoading();
        }
    }

    @Override
    public void dimissLoading() {
        if (getView() != null) {
            getView().dimissLoading();
        }
    }

    /**
     * If permission is denied nothing happens and loading is never shown. The start time is set
     * before super.share so that the elapsed time logged later is measured from this tap.
     */
    @Override
    public void share(String path, String source) {
        PermissionRequest.sdcardRequest().requestPermissionsOrRedirect(getContext(), granted -> {
            if (granted) {
                showLoading();
                shareHelper.setStartTime(System.currentTimeMillis());
                super.share(path, source);
            }
        });
    }

    @Override
    public void destroy() {
        // Releases the download listener first and then stops the pool; saves already submitted
        // still run to completion under ExecutorService.shutdown semantics.
        this.downloadPresenter.release();
        ioExecutor.shutdown();
    }
}
