/*
 * Progress and error notifications, which ApkDownloadManager invokes on the main thread.
 */
package app.update.download;

public interface DownloadCallback {
  void onProgress(int totalSize, int downloadedSize, int progress);
  void onError(int cause);
}
