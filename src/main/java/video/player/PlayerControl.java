/*
 * Playback commands: start, stop, pause, release, seek, and setting a URL with a video type.
 */
package video.player;

public interface PlayerControl {

    void start();

    void stop();

    void release();

    void pause();

    void seekTo(long msec);

    /**
     * 播放器对数据的封装, 其中包含播放地址、播放器类型。
     */
    void setDataSource(String url, int videoType);
}
