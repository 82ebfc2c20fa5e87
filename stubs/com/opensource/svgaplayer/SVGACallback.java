// Stand-in for the SVGA player's callback (animation renderer, not served as a jar). The app calls it under two
// sets of member names: a() and c() (finished, repeated), which the view calls, and onFinished() and onRepeat(),
// which hand on to them by default; so a callback may implement either set.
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

    /** Playback has finished. */
    default void a() {
        onFinished();
    }

    /** Playback has started a new loop. */
    default void c() {
        onRepeat();
    }
}
