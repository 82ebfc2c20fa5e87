/*
 * Playback callbacks for a view: start, finish, progress as length against max, and the path of a
 * finished file conversion.
 */
package com.brivotec.audio.record;

import com.simple.mvp.views.LoadingMvpView;

public interface AudioPlayMvpView extends LoadingMvpView {

    /**
     * 播放开始回调
     */
    void onPlayBegin();

    /**
     * 播放结束回调
     */
    void onPlayFinish();

    /**
     * 更新播放进度
     */
    void onUpdateProgress(int length, int max);

    /**
     * 音频文件转换完毕
     */
    void onConvertFile(String filePath);
}
