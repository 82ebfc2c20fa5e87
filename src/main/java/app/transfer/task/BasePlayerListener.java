package app.transfer.task;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * A download listener that hands each callback it doesn't override on to the listener set on it,
 * until that is set to null.
 */
public class BasePlayerListener extends FileDownloadListener {

    public FileDownloadListener listener;

    public void setListener(FileDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void completed(BaseDownloadTask task) {
        if (listener != null) listener.completed(task);
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        if (listener != null) listener.error(task, e);
    }

    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (listener != null) listener.pending(task, soFarBytes, totalBytes);
    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (listener != null) listener.progress(task, soFarBytes, totalBytes);
    }
}
