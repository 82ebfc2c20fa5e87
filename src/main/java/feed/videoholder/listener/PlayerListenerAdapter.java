package feed.videoholder.listener;

import app.transfer.task.BaseTask;

/**
 * Every callback except onProgressChanged has an empty default, so subclasses must implement
 * progress handling.
 */
public abstract class PlayerListenerAdapter {

    public void onPrepared() {

    }

    public void onAttached(BaseTask task) {
    }

    public void onReleased() {
    }

    public void onBufferChanged(BaseTask task, int current, int total) {
    }

    public abstract void onProgressChanged(BaseTask task, int current, int total);

}
