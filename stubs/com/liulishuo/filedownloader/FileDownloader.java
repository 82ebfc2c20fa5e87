// Stand-in for the file downloader FileDownloader: creates the tasks (BaseDownloadTask) and reports their bytes
// by id.
package com.liulishuo.filedownloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileDownloader {

    private static final FileDownloader INSTANCE = new FileDownloader();

    public final Map<Integer, BaseDownloadTask> tasks = new ConcurrentHashMap<>();

    public static FileDownloader getImpl() {
        return INSTANCE;
    }

    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(url);
    }

    public long getSoFar(int id) {
        BaseDownloadTask task = tasks.get(id);
        return task == null ? 0 : task.soFarBytes;
    }

    public long getTotal(int id) {
        BaseDownloadTask task = tasks.get(id);
        return task == null ? 0 : task.totalBytes;
    }
}
