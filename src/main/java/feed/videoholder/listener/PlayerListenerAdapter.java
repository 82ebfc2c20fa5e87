/*
 * Gives empty defaults for player and download-task callbacks, so a subclass only has to implement
 * progress changes and can override the rest as needed.
 */
package feed.videoholder.listener;

import com.liulishuo.filedownloader.BaseDownloadTask;

public abstract class PlayerListenerAdapter {

    public void onPrepared() {

    }

    public void onAttached(BaseDownloadTask task) {
    }

    public void onReleased() {
    }

    public void onBufferChanged(BaseDownloadTask task, int current, int total) {
    }

    public abstract void onProgressChanged(BaseDownloadTask task, int current, int total);

}
