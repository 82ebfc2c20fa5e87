/*
 * Requests task lists from DailyTaskRepository and forwards each answer, error and result as
 * given, to the view's onFetchDailyTaskComplete.
 */
package app.task;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.brivotec.chat.task.ChatTaskMvpView;
import com.simple.mvp.SafePresenter;

import app.chat.repo.DailyTaskRepository;

public class TaskPresenter extends SafePresenter<ChatTaskMvpView> {
    public DailyTaskRepository taskRepository = new DailyTaskRepository();

    public TaskPresenter() {
    }

    public TaskPresenter(@NonNull LifecycleOwner lifecycleOwner, ChatTaskMvpView mvpView) {
        super(lifecycleOwner, mvpView);
    }

    /**
     * Differs from loadDailyTasks only in the type code passed to loadTasks; both answers reach
     * the view through the same callback method.
     */
    public void loadRewardTasks() {
        this.taskRepository.loadTasks(3, (error, result) ->
                getView().onFetchDailyTaskComplete(error, result));
    }

    public void loadDailyTasks() {
        this.taskRepository.loadTasks(0, (error, result) ->
                getView().onFetchDailyTaskComplete(error, result));
    }
}
