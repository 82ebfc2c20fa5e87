// Stand-in for the cocos engine's renderer. There is no GL or native engine here: when its view
// gets it, the renderer runs its start hooks (g: set the game's environment, f: the game has
// started); with no GL loop no frame is drawn, so the frame listener (e) is only kept.
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
    /** Nanoseconds of one frame at 60 frames a second. */
    public static long a = 1000000000L / 60;

    public b e;
    public Runnable f;
    public Runnable g;

    public void start() {
        if (g != null) {
            g.run();
        }
        if (f != null) {
            f.run();
        }
    }

    /** Told of each drawn frame. */
    public interface b {
        void a();
    }
}
