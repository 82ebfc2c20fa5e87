/*
 * Presenter behind ChatCheckInDialog: it forwards check-in and task-load requests to
 * DailyTaskRepository, passes each result to the attached view through ChatCheckInMvpView, and
 * formats the task's timestamps for display.
 */
package com.brivotec.chat.task.checkin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.brivotec.domain.ChatCheckInItem;
import com.brivotec.domain.ChatCheckInTask;
import com.simple.mvp.SafePresenter;

import app.chat.repo.DailyTaskRepository;
import app.error2.RequestError;
import app.mvp.view.MvpView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChatCheckInPresenter extends SafePresenter<ChatCheckInPresenter.ChatCheckInMvpView> {

    public DailyTaskRepository repository = new DailyTaskRepository();

    public ChatCheckInPresenter() {
    }

    public ChatCheckInPresenter(@NonNull LifecycleOwner owner, ChatCheckInMvpView mvpView) {
        super(owner, mvpView);
    }

    public void checkIn(ChatCheckInItem checkInItem) {
        doCheckIn(checkInItem, false);
    }

    /**
     * A null item returns without a callback, so the view gets no onCheckInComplete. Only isForce
     * reaches the repository call.
     */
    public void doCheckIn(ChatCheckInItem checkInItem, boolean isForce) {
        if (checkInItem == null) {
            return;
        }
        repository.checkIn2(isForce, (err, reward) -> mView().onCheckInComplete(err, reward));
    }

    public void fetchCheckInTask() {
        repository.loadCheckInTasks((err, checkInTask) -> mView().onFetchCheckInTaskComplete(err, checkInTask));
    }

    /**
     * Parses a timestamp in the pattern yyyy-MM-dd'T'HH:mm:ss and rewrites it as a two-digit day,
     * the literal "th.", then the short English month name, all in Locale.US. Any parse failure,
     * including a null input, is caught and yields an empty string. New formatters are created on
     * each call.
     */
    public String formatDate(String rawDate) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            Date date = dateFormat.parse(rawDate);
            SimpleDateFormat formatDate = new SimpleDateFormat("dd'th.'MMM", Locale.US);
            return formatDate.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Implemented by ChatCheckInDialog; each callback may carry an error, a null value, or both.
     */
    public interface ChatCheckInMvpView extends MvpView {
        void onCheckInComplete(RequestError error, @Nullable ChatCheckInItem checkInItem);

        void onFetchCheckInTaskComplete(RequestError error, @Nullable ChatCheckInTask checkInTask);
    }
}
