/*
 * Refreshable list of users who liked a feed item, built on `RefreshFragment` with a
 * `FollowerAdapter`. `onBeforeBind` reads the feed from the arguments, attaches the
 * `FollowPresenter` and registers with `EventBus`; `onDestroyView` undoes all three and clears
 * pending handler posts. A refresh asks for the first page with an empty cursor, and load-more
 * passes the last shown user's signature as the cursor. Both results arrive in `onRefreshData`,
 * which drops users already listed. `UserSnapshot` events update users' online flags in place.
 */
package com.share.max.mvp.comment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.brivotec.user.domain.User;
import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.syvano.Feed;
import com.syvano.TGUser;
import com.syvano.list.RefreshFragment;

import de.greenrobot.event.EventBus;
import app.chat.model.UserSnapshot;
import app.follow.FollowPresenter;
import app.follow.FollowerAdapter;
import app.feed.share.EmptyViewHelper;
import e.u.ui.CollectionUtils;
import app.ui.adapter2.ItemAdapter;

import java.util.List;

public class GreatRecordFragment extends RefreshFragment<TGUser> {

    public Feed feed;
    public FollowPresenter presenter = new FollowPresenter();
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Static helper used by the delayed runnable in `doRefresh` to end the loading state.
     */
    public static void refreshFragment(GreatRecordFragment fragment) {
        fragment.finishLoading();
    }

    public static GreatRecordFragment getInstance(Feed feed) {
        GreatRecordFragment fragment = new GreatRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("feed_key", feed);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onBeforeBind() {
        super.onBeforeBind();
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.feed = bundle.getParcelable("feed_key");
        }
        presenter.attachView(getContext(), this);
        EventBus.getDefault().register(this);
    }

    public final String getCurrentUserName() {
        // The cursor for the next page is the signature of the last listed user, or "" when the
        // list is empty, which is the same cursor a first-page refresh uses.
        User lastUser = (TGUser) adapter.getLastItem();
        return lastUser != null ? lastUser.signature : "";
    }

    @Override
    public void doRefresh() {
        if (this.feed != null) {
            presenter.refreshFeedUsers(feed, "", false);
        } else {
            // With no feed nothing can be fetched, so the refresh indicator is simply stopped
            // after 1.5 s.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    refreshFragment(GreatRecordFragment.this);
                }
            }, 1500);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        presenter.detachView();
    }

    public void onEventMainThread(UserSnapshot entry) {
        // Snapshots with an empty nickname are ignored; otherwise every user whose id equals the
        // nickname, ignoring case, gets `online` set from `isVip`.
        if (!TextUtils.isEmpty(entry.nickname)) {
            List<TGUser> items = ((FollowerAdapter) adapter).getItems();
            for (TGUser user : items) {
                if (user.id.equalsIgnoreCase(entry.nickname)) {
                    user.online = entry.isVip;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshData(List<TGUser> data, boolean clear) {
        super.onRefreshData(data, clear);
        if (CollectionUtils.isNotEmpty(data)) {
            // Removes users already in the adapter (by `equals`) from the incoming list in place;
            // for example, incoming [A, B, C] with B already shown leaves [A, C]. A clear result
            // is added through `addAll2`, any other result is prepended.
            data.removeAll(adapter.getItems());
            if (clear) {
                adapter.addAll2(data);
            } else {
                adapter.addAllFirst(data);
            }
        } else {
            adapter.notifyDataSetChanged();
            // An empty page means nothing more to load, so load-more is switched off.
            recyclerView.setLoadMoreEnabled(false);
        }
    }

    @Override
    public boolean shouldShowNoUpdates() {
        return false;
    }

    @Override
    public void onEmptyInflated(View emptyView) {
        EmptyViewHelper.setEmptyText(emptyView, ShareMaxApp.getInstance().getString(R.string.be_first_one_like));
    }

    @Override
    public ItemAdapter createAdapter() {
        return new FollowerAdapter("like_page");
    }

    @Override
    public void onLoadMore2() {
        this.presenter.refreshFeedUsers(feed, getCurrentUserName(), true);
    }

    @Override
    public void initAdapter() {
        super.initAdapter();
        // The refresh indicator is shown at start only when there is a feed to load for.
        if (feed != null) {
            recyclerView.setRefreshing(true);
        }
    }
}
