package com.brivotec.chat.task;

import com.brivotec.domain.ChatDailyTask;

import app.error2.RequestError;
import app.mvp.view.MvpView;

/**
 * Callback for the daily task load. dailyTask may be null, and implementations check for that.
 */
public interface ChatTaskMvpView extends MvpView {
    void onFetchDailyTaskComplete(RequestError error, ChatDailyTask dailyTask);
}
