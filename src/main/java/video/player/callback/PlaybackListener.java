package video.player.callback;

/**
 * Told when a player enters or leaves full screen.
 */
public interface PlaybackListener {

    void onFullScreenChanged(boolean fullScreen, boolean animated);

    void onNormalScreen();
}
