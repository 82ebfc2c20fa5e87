/*
 * Abstract SVGA playback callback whose methods, including reset, do nothing, so subclasses
 * override only the ones they need.
 */
package app.gift.event;

import com.opensource.svgaplayer.SVGACallback;

public abstract class NoOpGiftEventListener implements SVGACallback {

    public void reset() {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onStep(int i, double d) {

    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onPause() {

    }
}
