/*
 * Downloads a feed's audio with FileDownloader to the path given by the inherited getDownloadFile
 * and reports progress to the listener set through setDownloadConfig; both share hooks are left
 * empty.
 */
package app.feed.download;

import app.download.DownloadTaskManager;
import audio.download.AudioDownloader;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class FeedDownloader extends AudioDownloader {
    public FileDownloadListener downloadConfig;

    @Override
    public void download(String format, String fileUrl) {
        // A URL that already has a running task is not started twice; each new task is registered
        // under its URL before it starts.
        if (DownloadTaskManager.getInstance().isRunning2(fileUrl)) {
            return;
        }
        File musicFile = getDownloadFile(format, fileUrl);
        String path = musicFile.getAbsolutePath();
        // Progress is reported up to 100 times per download. setDownloadConfig must be called
        // before this, or the task is given a null listener.
        BaseDownloadTask downloadTask = FileDownloader.getImpl()
                .create(fileUrl)
                .setPath(path)
                .setCallbackProgressTimes(100)
                .setListener(downloadConfig);
        DownloadTaskManager.getInstance().addTask(fileUrl, downloadTask);
        downloadTask.start();
    }

    public void setDownloadConfig(FileDownloadListener downloadConfig) {
        this.downloadConfig = downloadConfig;
    }

    @Override
    public void handleShare(File musicFile) {
        // 空实现
    }

    @Override
    public void share(String title, String coverUrl) {
        // 空实现
    }
}
