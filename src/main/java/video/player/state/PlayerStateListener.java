package video.player.state;

/**
 * Told of each change of a player's state (the codes of PlayerStateNames). Callers name the one
 * event onStateChanged or onPlayerStateChanged: each hands on to the other, so a listener
 * implements one of the two.
 */
public interface PlayerStateListener {

    default void onStateChanged(int state) {
        onPlayerStateChanged(state);
    }

    default void onPlayerStateChanged(int state) {
        onStateChanged(state);
    }
}
