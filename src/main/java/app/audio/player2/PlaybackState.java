/*
 * Carries one playback event's name and, for progress, position and duration in whole seconds.
 */
package app.audio.player2;

public final class PlaybackState {
    public String name = "def";

    public int positionSeconds;
    public int durationSeconds;

    public PlaybackState(String name) {
        this.name = name;
    }

    public static PlaybackState of(String name) {
        return new PlaybackState(name);
    }
}
