package feed.videoholder.listener;

import e.s.a.a_2;

/**
 * Every callback except onProgressChanged has an empty default, so subclasses must implement
 * progress handling.
 */
public abstract class PlayerListenerAdapter {

    public void onPrepared() {

    }

    public void onAttached(a_2 task) {
    }

    public void onReleased() {
    }

    public void onBufferChanged(a_2 task, int current, int total) {
    }

    public abstract void onProgressChanged(a_2 task, int current, int total);

}
