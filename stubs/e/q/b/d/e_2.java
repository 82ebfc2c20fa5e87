// Stand-in for ExoPlayer's ExoPlaybackException under its shrunk name (the video player is a renderer and a
// device: e.q.b.d is a plain stand-in, see v): a playback failure with its cause.
package e.q.b.d;

public class e_2 extends Exception {

    public e_2(Throwable cause) {
        super(cause);
    }
}
