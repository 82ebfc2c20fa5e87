/*
 * Flags for whether the current playback has started and buffered; the mark methods only set them,
 * and reset, called by BasePlayerController on state 8, clears both.
 */
package video.player.core;

public class PlayStateFlags {

    public boolean started, buffering;

    public PlayStateFlags() {
        started = false;
        buffering = false;
    }

    public void markStarted() {
        if (!started) {
            started = true;
        }
    }

    public void markBuffering() {
        if (!buffering) {
            buffering = true;
        }
    }

    public void reset() {
        started = false;
        buffering = false;
    }
}
