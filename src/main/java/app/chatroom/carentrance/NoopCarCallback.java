package app.chatroom.carentrance;

import com.opensource.svgaplayer.SVGACallback;

/**
 * Empty bodies for onRepeat, onStep and onPause, so a subclass overrides only the callback it needs.
 */
public abstract class NoopCarCallback implements SVGACallback {
    @Override
    public void onRepeat() {

    }

    @Override
    public void onStep(int i, double v) {

    }

    @Override
    public void onPause() {

    }
}
