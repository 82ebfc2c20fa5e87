package ui.status;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.brivotec.ui.widgets.TextDrawableView;
import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.share.max.widgets.videocover.VideoCoverView;
import com.syvano.Feed;

import app.feed.card.BaseFeedHolder;
import app.feed.cache.CacheFiles;
import e.u.ui.MediaUtils;
import app.core.util.io.FileUtils;

import java.io.File;

/**
 * Holds one status feed card and copies that feed's media file into its cache location so it can
 * be kept on the device. refreshDownloadState should run before downloadFeed, because it computes
 * localPath from the cache file for the feed. The copy runs on the thread pool, and its result
 * updates the video cover and download button on the main thread. Each stage compares the holder's
 * current item with the feed the task started for, and stops if they differ.
 */
public class StatusItemView extends BaseFeedHolder<Feed> {

    /**
     * Destination of the copy; it stays empty until refreshDownloadState sets it.
     */
    public String localPath = "";

    public VideoCoverView videoCover;
    public TextDrawableView downloadButton;

    @Override
    public void bindData(Feed feed, int position) {
        super.bindData(feed, position);
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // Only a VideoCoverView root is kept; any other view leaves videoCover null, which turns
        // off all cover updates.
        if (view !=null && view instanceof VideoCoverView) {
            videoCover = (VideoCoverView) view;
        }
    }

    public void setDownloadButton(TextDrawableView downloadButton) {
        this.downloadButton = downloadButton;
    }

    public void downloadFeed(final Feed feed) {

        AsyncTask<String, Integer, Boolean> task = new AsyncTask<String, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(String... params) {
                // Checked on the background thread so a holder now bound to another feed does not
                // copy a file for this one.
                if (!mItem.feedId.equals(feed.feedId)) {
                    return false;
                }
                // params[0] is the feed's fileUrl, read here as a local file path.
                File srcFile = new File(params[0]);
                if (srcFile.exists()) {
                    File localFile = new File(localPath);
                    return FileUtils.copyFile(srcFile, localFile);
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (!mItem.feedId.equals(feed.feedId)) {
                    return;
                }
                if (videoCover != null) {
                    // A null or false result resets the cover.
                    if (result == null || !result) {
                        videoCover.reset();
                    } else {
                        videoCover.showDownloading();
                        MediaUtils.scanFile(ShareMaxApp.getInstance(), localPath);
                        // The button switches to the saved icon and is disabled only inside the
                        // cover branch, so without a cover it is left unchanged.
                        if (downloadButton != null) {
                            downloadButton.setDrawableTop(R.drawable.ic_action_down_save);
                            downloadButton.setEnabled(false);
                        }
                    }
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                if (!mItem.feedId.equals(feed.feedId)) {
                    return;
                }
                super.onProgressUpdate(values);
                Log.e("StatusDownloadHelper", "onProgressUpdate: " + values[0]);
            }
        };

        // Runs on the shared thread pool rather than the serial default executor, so several
        // copies can proceed at once.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, feed.fileUrl);
    }

    public boolean refreshDownloadState(Feed feed) {
        boolean download;
        File localFile = CacheFiles.getCacheFile(feed);
        // localPath is updated before the existence check, so downloadFeed copies to this same
        // file.
        localPath = localFile.getAbsolutePath();

        if(localFile!=null&& localFile.exists()){
            download = true;
        }else{
            download = false;
        }
        // An existing cached copy shows the cover's downloading state; otherwise the cover is
        // reset.
        if(videoCover!=null){
            if(download==true){
                videoCover.showDownloading();
            }else{
                videoCover.reset();
            }
        }
        return download;
    }
}
