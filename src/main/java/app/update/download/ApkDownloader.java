/*
 * Single-method contract for fetching an update package and reporting through a DownloadCallback.
 */
package app.update.download;

import app.update.model.UpdateInfo;

public interface ApkDownloader {
  public void download(UpdateInfo updateInfo, DownloadCallback callback);
}
