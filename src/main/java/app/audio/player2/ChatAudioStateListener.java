/*
 * Receives ChatAudioPlayer states for its path and reports its last state.
 */
package app.audio.player2;

public interface ChatAudioStateListener {
    void onState(PlaybackState state);

    PlaybackState getState();

    String getPath();
}
