package app.gift.event;

import app.anim.AnimationCallback;

/**
 * Empty AnimationCallback base, so subclasses override only the callbacks they need.
 */
public abstract class NoOpGiftEventListener implements AnimationCallback {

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
