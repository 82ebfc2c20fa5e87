package video.player.listener;

import video.player.state.PlayerStateListener;

/**
 * 播放器事件监听
 */

public interface VideoEventListener extends PlayerStateListener {
	/**
	 * 播放时间更新
	 */
	void onProgress(double time);
	/**
	 * 更改标题
	 */
	void onTitleChanged(String title);
	/**
	 * state callback
	 */
	void onStateChanged(int state);
	/**
	 * URL发生变化
	 */
	void onUrlChanged(String url);
	/**
	 * 音量变化
	 * @param percent 百分比
	 */
	void onVolumeChanged(float percent);
	/**
	 * 亮度变化
	 */
	void onBrightnessChanged(float percent);
	/**
	 * 播放完成回调
	 */
	void onComplete();
	/**
	 * 播放准备就绪
	 */
	void onPrepared();
	/**
	 * 通知错误消息
	 */
	void onErrorMessage(String msg);
	/**
	 * 缓存进度
	 * @param bufferPosition 缓存的进度
	 */
	void onBufferChanged(int bufferPosition);
}
