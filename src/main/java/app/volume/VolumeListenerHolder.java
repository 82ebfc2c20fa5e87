package app.volume;

/**
 * Holds one shared instance, created on the first getInstance call.
 */
public class VolumeListenerHolder {
    /**
     * There is a single listener slot: assigning a new callback replaces the previous one.
     */
    public VolumeCallback listener;
    public static VolumeListenerHolder sInstance;

    public static VolumeListenerHolder getInstance() {

        if (null == sInstance) {
            sInstance = new VolumeListenerHolder();
        }
        return sInstance;
    }

    /**
     * Does nothing when no listener is set, so callers need not check first.
     */
    public void notifyVolumeChanged(int volume,int streamType) {
        if (listener != null) {
            listener.onVolumeUpdated(volume,streamType);
        }
    }


}
