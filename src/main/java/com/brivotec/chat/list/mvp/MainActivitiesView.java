/*
 * View that receives activity pages with a more-flag and supplies its last item.
 */
package com.brivotec.chat.list.mvp;

import com.brivotec.domain.ChatActivities;

import app.mvp.view.MvpView;

import java.util.List;

public interface MainActivitiesView extends MvpView {
    ChatActivities getLastItem();

    void onFetchActivities(List<ChatActivities> list, boolean hasMore);
}
