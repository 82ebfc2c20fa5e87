/*
 * Shows a room's live activities in a refreshable list, with a create entry in the title bar shown
 * only while the queried create count is above zero. Each refresh asks ActivitiesLivingPresenter
 * for the list; onFetchActivities fills the adapter, sets a room flag in MyRoomCache and then
 * queries the create count, whose answer shows or hides the create entry. An ActivitiesResultEvent
 * with code 0 schedules a refresh on mainHandler. EventBus registration, the presenter and pending
 * handler callbacks are set up in beforeViews and released together in onDestroyView.
 */
package com.brivotec.chat.chatroom.activities.living;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.brivotec.chat.R;
import com.brivotec.chat.base.ChatRefreshFragment;
import com.brivotec.chat.chatroom.activities.create.ActivitiesCreateActivity;
import com.brivotec.domain.ChatActivities;

import app.ui.adapter2.ItemAdapter;
import app.chat.activities.ActivitiesManager;
import app.chat.activities.ActivitiesResultEvent;
import app.chat.room2.MyRoomCache;
import chat.activities.living.ActivitiesLivingPresenter;
import chat.activities.living.LivingAdapter;

import e.u.ui.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ActivitiesLivingFragment extends ChatRefreshFragment<ChatActivities> implements ActivitiesLivingView {
    public String roomId = "";
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public LivingAdapter livingAdapter = new LivingAdapter();
    public ActivitiesLivingPresenter presenter = new ActivitiesLivingPresenter();
    public View rightTitleView;

    public static ActivitiesLivingFragment newInstance(String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);

        ActivitiesLivingFragment fragment = new ActivitiesLivingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void beforeViews() {
        // The guard keeps a repeated beforeViews from registering the same subscriber again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.roomId = this.getArguments().getString("room_id");
        this.initTitleBar();
        this.presenter.attach(this.getContext(), this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.presenter.detach();
        // Drops any pending delayed refresh or payment request so neither runs after the view is
        // gone.
        this.mainHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread; codes other than 0 are ignored.
     */
    public void onEventMainThread(ActivitiesResultEvent event) {
        if (event.code == 0) {
            this.mainHandler.postDelayed(ActivitiesLivingFragment.this::doRefresh, 500);
        }
    }

    @Override
    public void afterOnCreate() {
        super.afterOnCreate();
        // The whole list comes in one fetch, so load-more stays off; the spinner is turned on by
        // hand because this first fetch is not started by a pull.
        this.recyclerView.setLoadMoreEnabled(false);
        this.swipeRefreshLayout.setRefreshing(true);
        this.doRefresh();
    }

    @Override
    public void doRefresh() {
        this.presenter.fetchLivingActivities(this.roomId);
    }

    @Override
    public ItemAdapter createAdapter() {
        return this.livingAdapter;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_room_activities_living;
    }

    public final void initTitleBar() {
        View backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(v -> getActivity().onBackPressed());

        this.rightTitleView = findViewById(R.id.tv_title_right);
        this.rightTitleView.setOnClickListener(v -> {
            ActivitiesCreateActivity.start(roomId);
        });
        this.rightTitleView.setVisibility(View.GONE);
    }

    @Override
    public void onFetchActivities(List<ChatActivities> activities) {
        // Clearing first makes each refresh replace the list rather than append; an empty or null
        // result still notifies the adapter.
        this.livingAdapter.clear3();

        if (CollectionUtils.isNotEmpty(activities)) {
            this.livingAdapter.addAll2(activities);
        } else {
            this.livingAdapter.notifyDataSetChanged();
        }
        this.stopRefreshing();

        // Queried after every fetch, so the create entry's visibility follows each refresh.
        this.presenter.queryCreateCount(this.roomId);

        int activitiesNum = 0;
        if (activities != null) {
            activitiesNum = activities.size();
        }
        // True only when at least one activity came back; a null list counts as zero.
        MyRoomCache.getInstance().setRoomFlag(activitiesNum > 0);
    }

    @Override
    public void onQueryCreateCount(int count) {
        // Starts hidden in initTitleBar; a count of 1 or more shows it, 0 or less hides it.
        this.rightTitleView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }


    /**
     * Posts a payment request for the room and tag after 500 ms; onDestroyView cancels it if still
     * pending.
     */
    public void showPromoteDialog(final String tag) {
        mainHandler.postDelayed(() -> {
            ActivitiesManager.create().requestPayment(roomId, tag);
        }, 500);
    }
}
