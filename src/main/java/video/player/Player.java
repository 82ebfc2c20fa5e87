/*
 * Full player contract: playback control and full-screen hosting, plus queries for state, buffer
 * percentage, duration and current position.
 */
package video.player;

import video.player.fullscreen.FullScreenHost;

public interface Player extends PlayerControl, FullScreenHost {

    boolean isPlaying();

    boolean isPaused();

    boolean isStopped();

    boolean isCompleted();

    boolean isFullScreenEnabled();

    /**
     * 缓冲百分比
     */
    int getBufferPercentage();

    long getDuration();

    long getCurrentPosition();
}
