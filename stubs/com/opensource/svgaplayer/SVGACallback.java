// Stand-in for the SVGA player's callback (animation renderer, not served as a jar): the view calls onRepeat()
// after each loop and onFinished() after the last one.
package com.opensource.svgaplayer;

public interface SVGACallback {
    default void onPause() {
    }

    default void onFinished() {
    }

    default void onRepeat() {
    }

    default void onStep(int frame, double percentage) {
    }
}
