/*
 * Recording callbacks for a view: start, finish with whether it stopped automatically, and
 * progress as length against max.
 */
package com.brivotec.audio.record;

import app.mvp.view.MvpView;

public interface AudioRecordMvpView extends MvpView {

    /**
     * 录音开始回调
     */
    void onRecordBegin();

    /**
     * 录音结束回调
     */
    void onRecordFinish(boolean isAuto);

    /**
     * 更新进度
     */
    void onUpdateProgress(int length, int max);
}
