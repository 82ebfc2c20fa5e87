package app.core.video.player;

/**
 * A video player view as the room's movie player drives it: playback, its state and full screen.
 */
public interface VideoPlayer {

    void play(String url, int position);

    void pause();

    void resume();

    void seekTo(long position);

    void stop();

    void release();

    /** Drops the current video, leaving the view empty. */
    void clear();

    boolean isReady();

    boolean isPlaying();

    boolean isPaused();

    boolean isPausing();

    boolean isCompleted();

    long getDuration();

    long getCurrentPosition();

    int getBufferPercentage();

    boolean isFullScreen();

    boolean isNormalScreen();

    void requestFullScreen(boolean disableWindowScreenMode);

    boolean exitFullScreenIfNeeded();
}
