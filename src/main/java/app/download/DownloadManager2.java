package app.download;

import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;

/**
 * Sets up the file downloader (FileDownloader) that the feed and audio downloads use, with the
 * application context.
 */
public class DownloadManager2 {

    public static Context context;

    public static void init(Context context) {
        DownloadManager2.context = context.getApplicationContext();
        FileDownloader.getImpl();
    }
}
