/*
 * Shows a paged list of users for the profile id in userId, fetched through FollowPresenter, which
 * reports back through onRefreshData and onRefreshFailed. A refresh sends an empty cursor, and
 * each load-more sends the id of the last user already in the adapter, so each page follows on
 * from where the list ends. The fragment listens on EventBus between afterOnCreate and onDestroy,
 * and in that span UserSnapshot events rewrite the online flag of matching rows. Each follower row
 * that attaches to the window gets its presenter's source set to userId.
 */
package com.share.max.mvp.follow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.user.domain.User;
import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.syvano.TGUser;
import com.syvano.list.RefreshFragment;

import app.chat.model.UserSnapshot;
import app.language.NetworkMonitor;
import app.follow.FollowPresenter;
import app.follow.FollowerAdapter;
import app.ui.adapter2.ItemAdapter;
import e.u.ui.CollectionUtils;
import e.u.ui.ToastUtils;
import app.error2.RequestError;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FansFragment extends RefreshFragment<TGUser> {

    public FollowPresenter presenter = new FollowPresenter();
    public String userId = "";

    public static FansFragment newInstance(String userId) {
        FansFragment fragment = new FansFragment();
        fragment.userId = userId;
        return fragment;
    }

    @Override
    public void initRecyclerView(View rootView) {
        super.initRecyclerView(rootView);
        // Runs on every attach, so recycled holders also receive the current userId as their
        // source.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                if (viewHolder instanceof FollowerAdapter.FollowerViewHolder) {
                    FollowerAdapter.FollowerViewHolder holder = (FollowerAdapter.FollowerViewHolder) viewHolder;
                    if (holder != null) {
                        holder.getPresenter().setSource(FansFragment.this.userId);
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
    }

    // paging cursor taken from the last loaded user
    public String getCurrentUserId() {
        // Returns "" when the adapter is empty, which makes load-more on an empty list the same
        // call as doRefresh.
        TGUser lastUser = (TGUser) adapter.getLastItem();
        return lastUser != null ? lastUser.id : "";
    }

    @Override
    public void afterOnCreate() {
        super.afterOnCreate();
        presenter.attach(getActivity(), this);
        recyclerView.setRefreshing(true);
        // Paired with the unregister in onDestroy; UserSnapshot events are handled only between
        // the two.
        EventBus.getDefault().register(this);
    }

    @Override
    public void doRefresh() {
        presenter.refreshFollowing(userId, "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(UserSnapshot snapshot) {
        // Snapshots with an empty nickname are ignored; otherwise each row whose id equals the
        // nickname, ignoring case, takes isVip as its online value, and the whole list is redrawn.
        if (!TextUtils.isEmpty(snapshot.nickname)) {
            FollowerAdapter adapter = (FollowerAdapter) this.adapter;
            List<TGUser> list = adapter.getItems();
            for (TGUser user : list) {
                if (user.id.equalsIgnoreCase(snapshot.nickname)) {
                    user.online = snapshot.isVip;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshData(List<TGUser> data, boolean firstTime) {
        super.onRefreshData(data, firstTime);
        if (CollectionUtils.isNotEmpty(data)) {
            // Drops users already shown, compared by equals, so an overlapping page adds no
            // duplicate rows; fetched [a, b, c] with b already listed leaves [a, c].
            data.removeAll(adapter.getItems());
            if (firstTime) {
                adapter.addAll2(data);
            } else {
                adapter.addAllFirst(data);
            }
        } else {
            // An empty or null page turns off load-more, so paging stops after the last page.
            recyclerView.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void onRefreshFailed(RequestError error) {
        super.onRefreshFailed(error);
        NetworkMonitor monitor = ShareMaxApp.getInstance().getServiceManager();
        Context context = getContext();
        if (context != null) {
            // Chooses the message by connectivity: connection_failed when a network is available,
            // no_network otherwise; nothing is shown once the fragment has no context.
            ToastUtils.showShort(context, getString(monitor.isNetworkAvailable() ? R.string.connection_failed : R.string.no_network));
        }
    }

    @Override
    public ItemAdapter createAdapter() {
        return new FollowerAdapter("followers_page");
    }

    @Override
    public void onLoadMore2() {
        presenter.refreshFollowing(userId, getCurrentUserId());
    }
}
