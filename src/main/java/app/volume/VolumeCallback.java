package app.volume;

/**
 * Receives the new volume together with the audio stream it belongs to.
 */
public interface VolumeCallback {
    void onVolumeUpdated(int volume, int streamType);
}
