/*
 * Receives notice when mixed playback finishes or fails, with no further detail.
 */
package app.audio.mixing;

public interface AudioMixingListener {
    void onPlayEnd();

    void onPlayError();
}
