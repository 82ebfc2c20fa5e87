package com.brivotec.audio.download;

import com.simple.mvp.views.LoadingMvpView;

/** A screen that downloads an audio file and follows the download. */
public interface AudioFileMvpView extends LoadingMvpView {
    void onDownloadSuccess(String filePath);

    void onDownloadProgress(float progress);

    void onDownloadFailed();
}
