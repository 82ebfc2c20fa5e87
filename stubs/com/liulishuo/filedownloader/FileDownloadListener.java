// Stand-in for the file downloader's listener FileDownloadListener; BaseDownloadTask calls it on the main thread.
package com.liulishuo.filedownloader;

public class FileDownloadListener {

    public void completed(BaseDownloadTask task) {
    }

    public void error(BaseDownloadTask task, Throwable e) {
    }

    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }
}
