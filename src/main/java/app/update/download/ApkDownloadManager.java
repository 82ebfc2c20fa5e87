/*
 * Downloads an update APK through the system DownloadManager and launches the package installer
 * when the download completes. download names the file from the URL id and the version code, picks
 * a destination, and calls startDownload. startDownload enqueues the request and polls its status
 * every 500 ms on a Timer thread. Each poll goes through checkProgress, which routes to
 * finishDownload, notifyFailure or a progress report, and every callback call is posted to the
 * main thread. apkPath and currentInfo persist between calls, so a request for a file already
 * handed to the installer, or for one already in flight, does not start a new download.
 */
package app.update.download;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.brivotec.app.updater.R;

import app.update.model.UpdateInfo;
import app.core.ui.DisplayUtils;
import e.u.ui.IdHelper;
import e.u.ui.PermissionUtils;
import app.core.ui.context.AppContextHolder;
import app.core.util.io.FileUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class ApkDownloadManager implements ApkDownloader {
  public String apkName = "";
  /**
   * Last path handed to installApk; download checks whether it ends with the new file name and, if
   * so, reinstalls without downloading again.
   */
  public String apkPath = "";
  public Timer pollTimer;
  public TimerTask pollTask;
  /**
   * Update currently being downloaded; only a failure clears it, so an equal update is ignored
   * while one is in flight.
   */
  public UpdateInfo currentInfo;
  /**
   * Bound to the main looper, so callback calls run on the main thread even though polling runs on
   * the Timer thread.
   */
  public Handler handler = new Handler(Looper.getMainLooper());
  public DownloadManager.Request request;
  public long downloadId;

  public final DownloadManager downloadManager = (DownloadManager) AppContextHolder.getContext().getSystemService(Context.DOWNLOAD_SERVICE);

  public ApkDownloadManager() {
  }

  @Override
  public void download(UpdateInfo updateInfo, DownloadCallback callback) {
    apkName = "app-" + IdHelper.generateId(updateInfo.downloadUrl) + "-" + updateInfo.versionCode + ".apk";
    // apk of this version was already downloaded, install it directly
    if (!TextUtils.isEmpty(apkPath) && apkPath.endsWith(apkName)) {
      installApk(apkPath);
      return;
    }

    if (currentInfo != null && currentInfo.equals(updateInfo)) {
      // 已经触发下载，避免重复触发
      return;
    }

    // Without a network the callback gets cause -1 and nothing is enqueued; currentInfo stays
    // unset, so a later call can retry.
    if (!DisplayUtils.isNetworkAvailable(AppContextHolder.getContext())) {
      notifyFailure(-1, callback);
      return;
    }

    currentInfo = updateInfo;
    request = new DownloadManager.Request(Uri.parse(updateInfo.downloadUrl));
    request.setTitle(AppContextHolder.getContext().getString(R.string.app_update_downloading));
    request.setAllowedOverRoaming(true);
    request.setMimeType("application/vnd.android.package-archive");
    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

    // With storage permission the file goes to the public Downloads folder, and otherwise to the
    // app's own external Downloads folder; both use apkName.
    if (PermissionUtils.isPermissionGranted(AppContextHolder.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      File downLoadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
      downLoadDirectory.mkdir();

      request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
    } else {
      Log.e("", "### downloadApk: 没有sd卡权限");
      request.setDestinationInExternalFilesDir(AppContextHolder.getContext(), Environment.DIRECTORY_DOWNLOADS, apkName);
    }

    startDownload(callback);
  }

  /**
   * The task and the timer are each null-checked, so this can run before any download has started.
   */
  public final void cancelPolling() {
    if (pollTask != null) {
      pollTask.cancel();
    }

    if (pollTimer != null) {
      pollTimer.cancel();
    }
  }

  public void checkProgress(final Cursor cursor, final DownloadCallback callback) {
    int totalSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
    int bytesSoFar = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

    Log.e("ApkDownloadManager", "checkDownloadProgress status: " + status);

    if (DownloadManager.STATUS_SUCCESSFUL == status) {
      finishDownload(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)), totalSize, bytesSoFar, callback);
    } else if (DownloadManager.STATUS_FAILED == status || DownloadManager.ERROR_UNKNOWN == status) {
      notifyFailure(status, callback);
    } else {
      // Example: 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25; the long
      // multiplication keeps bytesSoFar * 100 from overflowing an int.
      final int progress = (int) (bytesSoFar * 100L / totalSize);
      handler.post(new Runnable() {
        @Override
        public void run() {
          if (callback != null) {
            callback.onProgress(totalSize, bytesSoFar, progress);
          }
        }
      });
    }
  }

  public final void installApk(String filePath) {
    if (TextUtils.isEmpty(filePath)) {
      return;
    }
    if (filePath.startsWith("file://")) {
      try {
        filePath = filePath.split("file://")[1];
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
    this.apkPath = filePath;
    Log.e("", "### install apk " + apkPath);
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(FileUtils.getFileUri(intent, AppContextHolder.getContext(), new File(apkPath)), "application/vnd.android.package-archive");
    // Starting an activity from a non-Activity context requires the new-task flag.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    AppContextHolder.getContext().startActivity(intent);
  }

  /**
   * Reports 100 percent on the main thread, then installs the file and stops polling; currentInfo
   * is left set.
   */
  public void finishDownload(final String filePath, final int totalSize, final int downloadedSize, final DownloadCallback callback) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (callback != null) {
          callback.onProgress(totalSize, downloadedSize, 100);
        }
      }
    });

    installApk(filePath);
    cancelPolling();
  }

  /**
   * Clearing currentInfo on the main thread lets the same update be downloaded again after an
   * error.
   */
  public void notifyFailure(final int cause, final DownloadCallback callback) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (callback != null) {
          callback.onError(cause);
        }
        currentInfo = null;
        cancelPolling();
      }
    });
  }

  public final void startDownload(final DownloadCallback callback) {
    downloadId = downloadManager.enqueue(request);
    final DownloadManager.Query query = new DownloadManager.Query();

    // Stops the poller of any earlier download before the timer and task fields are replaced.
    cancelPolling();
    pollTimer = new Timer();
    pollTask = new TimerTask() {
      public void run() {
        Cursor cursor = downloadManager.query(query.setFilterById(downloadId));
        if (cursor != null && cursor.moveToFirst()) {
          checkProgress(cursor, callback);
        }

        if (cursor != null) {
          cursor.close();
        }
      }
    };
    // Polls immediately and then every 500 ms on the timer thread; the extra run call below also
    // polls once on the caller's thread.
    pollTimer.schedule(pollTask, 0, 500);
    pollTask.run();
  }
}
