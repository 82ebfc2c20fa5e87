/*
 * Callbacks the create form receives from its presenter: fetched periods, and created or updated
 * activity ids.
 */
package com.brivotec.chat.chatroom.activities.create;

import com.simple.mvp.views.LoadingMvpView;

import app.chatroom.model.StatusInfo;

import java.util.List;

public interface ActivitiesCreateView extends LoadingMvpView {
    void onFetchActivitiesPeriods(List<StatusInfo> times);

    void onCreateActivities(String id);

    void onUpdateActivities(String id);
}
