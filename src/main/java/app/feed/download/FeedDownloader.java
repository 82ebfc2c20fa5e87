package app.feed.download;

import app.download.DownloadTaskManager;
import audio.download.AudioDownloader;
import e.s.a.a_2;
import e.s.a.i_2;
import e.s.a.r_2;

import java.io.File;

/**
 * Audio downloader used by WhatsAppShareHolder. Progress and completion go to the listener set
 * through setDownloadConfig.
 */
public class FeedDownloader extends AudioDownloader {
    public i_2 downloadConfig;

    @Override
    public void download(String format, String fileUrl) {
        // A URL that already has a running task is not started again, which avoids duplicate
        // tasks.
        if (DownloadTaskManager.getInstance().isRunning2(fileUrl)) {
            return;
        }
        File musicFile = getDownloadFile(format, fileUrl);
        String path = musicFile.getAbsolutePath();
        a_2 downloadTask = r_2.d()
                .c(fileUrl)
                .g(path)
                .H(100)
                .N(downloadConfig);
        // Registered under fileUrl before start, so the running check above sees it.
        DownloadTaskManager.getInstance().addTask(fileUrl, downloadTask);
        downloadTask.start();
    }

    public void setDownloadConfig(i_2 downloadConfig) {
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
