// Stand-in for the support library's MediaSessionCompat: a media session on the framework's MediaSession.
package android.support.v4.media.session;

import android.content.Context;
import android.media.VolumeProvider;
import android.media.session.MediaSession;

import androidx.media.VolumeProviderCompat;

public class MediaSessionCompat {
    public static final int FLAG_HANDLES_MEDIA_BUTTONS = MediaSession.FLAG_HANDLES_MEDIA_BUTTONS;
    public static final int FLAG_HANDLES_TRANSPORT_CONTROLS = MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS;

    private final MediaSession mSession;

    public MediaSessionCompat(Context context, String tag) {
        mSession = new MediaSession(context, tag);
    }

    public void setFlags(int flags) {
        mSession.setFlags(flags);
    }

    public void setPlaybackState(PlaybackStateCompat state) {
        // A null state throws here, while the support library passes null on to the framework
        // session.
        mSession.setPlaybackState(state.mState);
    }

    public void setPlaybackToRemote(VolumeProviderCompat volumeProvider) {
        mSession.setPlaybackToRemote((VolumeProvider) volumeProvider.getVolumeProvider());
    }

    public void setActive(boolean active) {
        mSession.setActive(active);
    }

    public void release() {
        mSession.release();
    }
}
