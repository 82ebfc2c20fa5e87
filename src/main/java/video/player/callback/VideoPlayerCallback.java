package video.player.callback;

/**
 * Told when a player fails, with the failing url or an error code.
 */
public interface VideoPlayerCallback {

    void onError(String errorCode);
}
