// Stand-in for the SVGA player's callback (animation renderer, not served as a jar), with the member names the
// app calls: a() when playback has finished, c() on each repeat.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void a();

    void c();

    void onStep(int frame, double percentage);
}
