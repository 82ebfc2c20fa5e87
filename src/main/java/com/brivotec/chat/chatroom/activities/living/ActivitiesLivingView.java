/*
 * Callbacks for the live activities list: the fetched activities and the room's create count.
 */
package com.brivotec.chat.chatroom.activities.living;

import com.brivotec.domain.ChatActivities;

import app.mvp.view.MvpView;

import java.util.List;

public interface ActivitiesLivingView extends MvpView {
    void onFetchActivities(List<ChatActivities> activities);

    void onQueryCreateCount(int count);
}
