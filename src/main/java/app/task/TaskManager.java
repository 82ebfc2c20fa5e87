package app.task;

import app.thread.AsyncDbTask;

/**
 * The background database work of the signed-in user: on logout the tasks still waiting to run
 * (those retrying until the database is ready) and their pending results are dropped.
 */
public class TaskManager {

    public static final TaskManager instance = new TaskManager();

    public static TaskManager getInstance() {
        return instance;
    }

    public void cancelAll() {
        AsyncDbTask.mainHandler.removeCallbacksAndMessages(null);
    }
}
