package video.player.fullscreen;

/**
 * A player that can be shown full screen.
 */
public interface FullScreenHost {

    boolean isFullScreen();

    boolean isFullScreenSupported();

    void requestFullScreen(boolean isLandscapeVideo);

    void exitFullScreen();

    boolean handleBackPressed();
}
