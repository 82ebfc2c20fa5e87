/*
 * Runs on the main thread and delivers LoadTask's outcome, calling onSuccess with the task's url
 * or onFailed; it does nothing when no callback was given.
 */
package app.net.download;

public class NotifyTask implements Runnable {
    public final LoadTask loadTask;
    public final boolean success;

    public NotifyTask(LoadTask task, boolean success) {
        this.loadTask = task;
        this.success = success;
    }

    @Override
    public void run() {
        DownloadCallback callback = loadTask.callback;

        if (callback != null) {
            if (success) callback.onSuccess(loadTask.url);
            else callback.onFailed();
        }
    }
}
