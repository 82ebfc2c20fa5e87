/*
 * Receives AudioPlayer states for its path and reports its last state.
 */
package app.audio.player2;

public interface AudioStateListener {
    void onState(PlaybackState state);

    PlaybackState getState();

    String getPath();

}
