package app.audio.download;

import com.brivotec.audio.download.AudioFileMvpView;

import e.s.a.a_2;
import e.s.a.m_2;

import java.lang.ref.WeakReference;

/**
 * Holds the view weakly so a running download does not keep it alive; every callback skips the
 * view once it is gone.
 */
public class AudioDownloadListener extends m_2 {

    public final WeakReference<AudioFileMvpView> viewRef;

    // When set, progress reported through h() is not forwarded to the view.
    public boolean progressPaused;

    public AudioDownloadListener(AudioFileMvpView view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void b(a_2 task) {
        super.b(task);
        if (viewRef.get() != null) {
            viewRef.get().onDownloadSuccess(task.getPath());
        }
    }

    @Override
    public void d(a_2 task, Throwable ex) {
        super.d(task, ex);
        if (viewRef.get() != null) {
            viewRef.get().onDownloadFailed();
        }
    }

    @Override
    public void g(a_2 task, int currentOffset, int total) {
        super.g(task, currentOffset, total);
        // A total of 0 is skipped so no NaN or infinite percentage reaches the view; 512 of 2048
        // gives 25.0.
        if (total != 0 && viewRef.get() != null) {
            float progress = ((float) ((double) currentOffset / (double) total)) * 100.0f;
            viewRef.get().onDownloadProgress(progress);
        }
    }

    @Override
    public void h(a_2 task, int currentOffset, int total) {
        super.h(task, currentOffset, total);
        // Same conversion as g, but also held back while progressPaused is set.
        if (total != 0 && !progressPaused && viewRef.get() != null) {
            float progress = ((float) ((double) currentOffset / (double) total)) * 100.0f;
            viewRef.get().onDownloadProgress(progress);
        }
    }

    /**
     * After this, later callbacks find no view and report nothing.
     */
    public void release() {
        if (viewRef.get() != null) {
            viewRef.clear();
        }
    }
}
