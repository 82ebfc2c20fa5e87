/*
 * Feed media helpers: a write-storage permission check, removal of a feed's saved GIF, image or
 * video entry from the MediaStore on a worker thread, and a download toast posted to the main
 * thread when a guide flag allows it.
 */
package app.feed.share;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import e.u.ui.ToastUtils;
import app.guide.GuideConfig;
import app.feed.cache.CacheFiles;

import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.syvano.Feed;

import java.io.File;

/**
 * Feed图片工具方法
 */
public final class FeedMediaUtils {


    /**
     * 外部存储空间写权限是否开启
     */
    public static boolean hasStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 从媒体库删除Feed关联的图片和视频资源
     */
    public static void deleteFeedMedia(final Feed feed) {
        // Without write permission the delete is skipped before any thread starts.
        if (!FeedMediaUtils.hasStoragePermission(ShareMaxApp.getInstance())) return;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                Uri uri = null;
                // isGif is tested first, so a feed that would also pass isImage uses getGifFile; a
                // feed of none of the three kinds leaves file and uri null and nothing is deleted.
                if (feed.isGif()) {
                    file = ShareImageBuilder.getGifFile(feed);
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (feed.isImage()) {
                    file = ShareImageBuilder.getSavedFile(feed);
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (feed.isVideo()) {
                    file = CacheFiles.getCacheFile(feed);
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }
                // Deletes MediaStore rows whose _data column equals the file's absolute path, only
                // while the file still exists.
                if (file != null && file.exists() && uri != null) {
                    String absolutePath = file.getAbsolutePath();
                    ContentResolver cr = ShareMaxApp.getInstance().getContentResolver();
                    int deleteRows = cr.delete(uri, "_data=?", new String[]{absolutePath});
                }
            }
        });
        thread.start();
    }

    public static void showDownloadMessage() {

        if (GuideConfig.getInstance().isDownloadToastShown()) {
            // Posting through a main-looper Handler lets the toast show even when this is called
            // from a worker thread.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showLong(ShareMaxApp.getInstance(), R.string.download_feed_msg);
                    handler.removeCallbacksAndMessages(null);
                }
            });
            // disableDownloadToast runs on the calling thread right after posting, before the
            // toast itself runs.
            GuideConfig.getInstance().disableDownloadToast();
        }
    }
}
