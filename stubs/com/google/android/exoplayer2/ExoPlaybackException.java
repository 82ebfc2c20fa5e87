// Stand-in for ExoPlayer's ExoPlaybackException (the video player is a renderer and a device: ExoPlayer is a
// plain stand-in, see SimpleExoPlayer): a playback failure with its cause.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
