/*
 * Events a player listener forwards: start, stop, buffering and remaining seconds.
 */
package app.audio.player;

public interface PlaybackCallback {
    void onAudioStart();
    void onAudioStop();
    void onAudioBuffering();
    void onAudioUpdateTime(long voiceTimeRemaining);
}
