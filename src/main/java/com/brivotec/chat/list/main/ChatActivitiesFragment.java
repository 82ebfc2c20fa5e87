/*
 * Shows a paged list of activities in a banner-decorated adapter, loaded through a presenter that
 * reports back via onFetchActivities. A refresh or the first setup loads with an empty cursor.
 * Loading more passes the last item's time as the cursor, so each page continues from the last
 * entry shown. Clicking an item posts its content on the event bus.
 */
package com.brivotec.chat.list.main;

import com.brivotec.chat.base.ChatRefreshFragment;
import com.brivotec.chat.chatroom.activities.living.ActivitiesLivingActivity;
import com.brivotec.chat.list.mvp.MainActivitiesView;
import com.brivotec.domain.ChatActivities;
import com.brivotec.domain.ChatRoom;

import app.push.model.TitledText;
import app.chat.list.BannerDecorator;
import chat.list.presenter.MainActivitiesPresenter;
import e.u.ui.CollectionUtils;
import app.ui.adapter2.ItemAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChatActivitiesFragment extends ChatRefreshFragment<ChatActivities> implements MainActivitiesView {
    public static ChatActivitiesFragment newInstance() {
        return new ChatActivitiesFragment();
    }

    public BannerDecorator activitiesAdapter = new BannerDecorator();
    public MainActivitiesPresenter activitiesPresenter = new MainActivitiesPresenter();

    @Override
    public void doRefresh() {
        // An empty cursor asks for the first page, so onFetchActivities replaces the list instead
        // of appending to it.
        activitiesPresenter.loadActivities("");
    }

    @Override
    public ChatActivities getLastItem() {
        return activitiesAdapter.getLastItem();
    }

    @Override
    public ItemAdapter createAdapter() {
        activitiesAdapter.setOnItemClickListener((data, position) -> EventBus.getDefault().post(new TitledText(data.content, "activity")));
        return activitiesAdapter;
    }

    @Override
    public void onLoadMore() {
        ChatActivities activities = activitiesAdapter.getLastItem();
        // A missing last item or a time of 0 gives no cursor, so paging stops and the spinner is
        // hidden rather than the first page being requested again. For example, a last time of
        // 1700 requests loadActivities("1700").
        if (activities != null && activities.time != 0) {
            activitiesPresenter.loadActivities(String.valueOf(activities.time));
        } else {
            stopRefreshing();
        }
    }

    @Override
    public void beforeViews() {
        super.beforeViews();

        // The presenter is attached before the first load so it can deliver results to this view.
        activitiesPresenter.attach(getContext(), this);

        activitiesPresenter.loadActivities("");
    }

    @Override
    public void onFetchActivities(List<ChatActivities> activities, boolean isFromLoadMore) {
        stopRefreshing();

        // A fresh load with no results keeps the old list and only redraws it when it is empty.
        // Non-empty fresh results replace the list, and load-more results are appended.
        if (!isFromLoadMore) {
            if (!CollectionUtils.isNotEmpty(activities)) {
                if (activitiesAdapter.getItemCount() <= 0) {
                    activitiesAdapter.notifyDataSetChanged();
                }
                return;
            }
            activitiesAdapter.clear();
        }
        activitiesAdapter.addAll(activities);
    }

    public void onClickCreate(ChatRoom room) {
        // An enabled room opens directly by id; otherwise the presenter is asked to create the
        // activity.
        if (room.isEnabled) {
            ActivitiesLivingActivity.start(room.roomId);
        } else {
            activitiesPresenter.createActivity(room);
        }
    }
}
