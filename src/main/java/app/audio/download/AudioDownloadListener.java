/*
 * Forwards download events from the file download library to an audio view that is held only
 * weakly, so a pending download does not keep the view alive. Completion passes the saved file
 * path and errors report a failure. Pending and progress callbacks become a percentage from 0 to
 * 100. Each forward first checks that the view is still reachable, and release() cuts the link so
 * later callbacks reach nothing.
 */
package app.audio.download;

import com.brivotec.audio.download.AudioFileMvpView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;

import java.lang.ref.WeakReference;

public class AudioDownloadListener extends FileDownloadSampleListener {

    public final WeakReference<AudioFileMvpView> viewRef;

    // When set, progress reported through progress() is not forwarded to the view.
    public boolean progressPaused;

    public AudioDownloadListener(AudioFileMvpView view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void completed(BaseDownloadTask task) {
        super.completed(task);
        if (viewRef.get() != null) {
            viewRef.get().onDownloadSuccess(task.getPath());
        }
    }

    @Override
    public void error(BaseDownloadTask task, Throwable ex) {
        super.error(task, ex);
        if (viewRef.get() != null) {
            viewRef.get().onDownloadFailed();
        }
    }

    @Override
    public void pending(BaseDownloadTask task, int currentOffset, int total) {
        super.pending(task, currentOffset, total);
        if (total != 0 && viewRef.get() != null) {
            // Percent of bytes received: 512 of 2048 gives 0.25, then 25.0. The total != 0 check
            // above keeps this from dividing by zero.
            float progress = ((float) ((double) currentOffset / (double) total)) * 100.0f;
            viewRef.get().onDownloadProgress(progress);
        }
    }

    @Override
    public void progress(BaseDownloadTask task, int currentOffset, int total) {
        super.progress(task, currentOffset, total);
        // Same conversion as pending, but also held back while progressPaused is set.
        if (total != 0 && !progressPaused && viewRef.get() != null) {
            float progress = ((float) ((double) currentOffset / (double) total)) * 100.0f;
            viewRef.get().onDownloadProgress(progress);
        }
    }

    /**
     * After this, every callback finds a null reference and does nothing.
     */
    public void release() {
        if (viewRef.get() != null) {
            viewRef.clear();
        }
    }
}
