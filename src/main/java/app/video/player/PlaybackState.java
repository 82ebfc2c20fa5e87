/*
 * Two flags recording whether playback started and whether buffering occurred since the last
 * reset; the mark methods only set them, and reset clears both.
 */
package app.video.player;

public class PlaybackState {
    public boolean playing = false;
    public boolean buffering = false;

    public PlaybackState() {

    }

    public void markPlaying() {
        if (!this.playing) {
            this.playing = true;
        }
    }

    public void markBuffering() {
        if (!this.buffering) {
            this.buffering = true;
        }
    }

    public void reset() {
        this.playing = false;
        this.buffering = false;
    }
}
