// Stand-in for androidx.media's VolumeProviderCompat: a remote volume that the volume keys adjust, backed by the
// framework's VolumeProvider.
package androidx.media;

import android.media.VolumeProvider;

public abstract class VolumeProviderCompat {
    public static final int VOLUME_CONTROL_RELATIVE = VolumeProvider.VOLUME_CONTROL_RELATIVE;

    private final VolumeProvider mProvider;

    public VolumeProviderCompat(int volumeControl, int maxVolume, int currentVolume) {
        mProvider = new VolumeProvider(volumeControl, maxVolume, currentVolume) {
            @Override
            public void onAdjustVolume(int direction) {
                VolumeProviderCompat.this.onAdjustVolume(direction);
            }
        };
    }

    public void onAdjustVolume(int direction) {
    }

    public Object getVolumeProvider() {
        return mProvider;
    }
}
