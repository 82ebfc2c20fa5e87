// Stand-in for ExoPlayer's ExoPlayerFactory under its shrunk name.
package e.q.b.d;

public class g_2 {

    /** newSimpleInstance(renderersFactory, trackSelector, loadControl) */
    public static v a(d_2 renderersFactory, e.q.b.d.f0.c_2 trackSelector, c_2 loadControl) {
        return new v();
    }
}
