// Stand-in for the SVGA player's callback under its shrunk name: the same callback as
// com.opensource.svgaplayer.SVGACallback, with onStep also under b.
package e.y.a;

public interface b extends com.opensource.svgaplayer.SVGACallback {

    /** onStep(frame, percentage) */
    default void b(int frame, double percentage) {
    }

    @Override
    default void onStep(int frame, double percentage) {
        b(frame, percentage);
    }
}
