/*
 * Pull-to-refresh list of one user's wishes for one status, built through newInstance with the
 * user id and status in its arguments. A refresh asks WishPresenter for wishes, and the reply
 * replaces the adapter contents only when its status matches this fragment's. Loading callbacks go
 * to a hosting WishMainActivity, which reads isRefreshing and isAdapterLoaded to decide when to
 * hide its dialog and what to show. EventBus StatusCode events with value -1 start a new refresh.
 */
package com.brivotec.wish;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import app.status.StatusCode;
import app.wish.WishAdapter;
import app.wish.WishPresenter;
import com.brivotec.domain.Wish;
import com.brivotec.ui.fragments.RefreshFragment;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WishListFragment extends RefreshFragment {

    public WishAdapter adapter;
    public String wishStatus = "";
    public String userId = "";

    /**
     * True from doRefresh until onFetchWishes; the host keeps its progress dialog up while this is
     * set.
     */
    public boolean refreshing;
    public WishPresenter presenter = new WishPresenter();
    public WishMvpView view = new WishSimpleMvpView() {
        @Override
        public void showLoading() {
            // Any other host gets no loading indicator.
            Activity activity = getActivity();
            if (activity instanceof  WishMainActivity) {
                ((WishMainActivity) activity).showProgressDialog();
            }
        }

        @Override
        public void dimissLoading() {
            Activity activity = getActivity();
            if (activity instanceof WishMainActivity) {
                ((WishMainActivity) activity).dismissProgressDialog();
            }
        }

        @Override
        public void onFetchWishes(List<Wish> wishes, String status) {
            // Cleared before rendering so the host sees this list as no longer refreshing.
            refreshing = false;
            renderMatchingWishes(wishes, status);
            finishRefresh();
        }
    };

    public static WishListFragment newInstance(String userId, String status) {
        Bundle argument = new Bundle();
        argument.putString("user_id", userId);
        argument.putString("wish_status", status);

        WishListFragment fragment = new WishListFragment();
        fragment.setArguments(argument);

        return fragment;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isAdapterLoaded() {
        return adapter != null && adapter.hasItems();
    }

    public boolean canLoadMore() {
        if (null == adapter) {
            return false;
        }

        boolean can = false;
        Wish wish = adapter.getFirstItem();
        // True for an empty list, or when the first wish's position exceeds the item count. For
        // example, position 3 with 2 items gives true, while position 2 with 2 items gives false.
        // WishMainActivity uses this to allow creating a wish.
        if (null == wish || wish.position > adapter.getItemCount()) {
            can = true;
        }

        return can;
    }

    public void startRefresh() {
        swipeRefreshLayout.setRefreshing(true);

        doRefresh();
    }

    @Override
    public void loadMore() {
    }

    @Override
    public void doRefresh() {
        // Without both a status and a user id nothing is fetched, and refreshing stays false.
        if (TextUtils.isEmpty(wishStatus) || TextUtils.isEmpty(userId)) {
            return;
        }

        refreshing = true;
        presenter.fetchWishes(userId, wishStatus);
    }

    @Override
    public void initWidgets(Bundle state) {
        loadMoreDisabled = true;
        super.initWidgets(state);

        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        userId = getArguments().getString("user_id");
        wishStatus = getArguments().getString("wish_status");

        presenter.attachView(getActivity(), view);
        contentView.setBackgroundColor(Color.parseColor("#fafafa"));
        startRefresh();
    }

    @Override
    public void initAdapter() {
        adapter = new WishAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(StatusCode code) {
        if (code.value == -1) {
            startRefresh();
        }
    }

    public final void renderMatchingWishes(List<Wish> wishes, String status) {
        if (null == adapter) {
            return;
        }

        // Null replies and replies for another status are ignored; a matching reply replaces the
        // whole list.
        if (wishStatus.equals(status) && wishes != null) {
            adapter.clear3();
            adapter.addAll2(wishes);
        }
    }

}
