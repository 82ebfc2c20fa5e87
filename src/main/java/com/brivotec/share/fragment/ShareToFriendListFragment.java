/*
 * Shows the user's friends in a paged list and supports pull-to-refresh and load-more.
 * FriendListPresenter fetches the pages and reports each one to onLoadFriendListComplete. The page
 * field is shared by both directions: doRefresh sets it to 1 and loadMore raises it before each
 * request. The completion callback reads it to decide whether to replace the rows or append to
 * them. initWidgets attaches the presenter before it starts the first refresh.
 */
package com.brivotec.share.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivotec.chat.R;
import com.brivotec.chat.personal.friend.FriendListMvpView;
import com.brivotec.ui.fragments.RefreshFragment;
import com.brivotec.user.domain.User;

import app.ui.adapter.DelegateAdapter;
import friend.list.FriendListPresenter;
import friend.list.FriendViewHolder;
import app.error2.RequestError;
import e.u.share.content.ShareContent;
import e.u.ui.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Lists the user's friends page by page; tapping a row wraps that friend with ShareContent.ofUser
 * and passes it to EventBus.getDefault().post.
 */
public class ShareToFriendListFragment extends RefreshFragment implements FriendListMvpView {
    /**
     * Created with the fragment, but it only has a view to report to after attach in initWidgets.
     */
    public FriendListPresenter presenter = new FriendListPresenter();
    public DelegateAdapter<User, ?> adapter;
    /**
     * Number of the page requested most recently: 1 after a refresh, then 2, 3 and so on as more
     * is loaded.
     */
    public int page = 1;

    @Override
    public void doRefresh() {
        this.presenter.loadFirstPage();
        // Resetting page makes the next completion count as a first page, so it replaces the rows
        // instead of appending.
        this.page = 1;
    }

    @Override
    public void initWidgets(Bundle bundle) {
        super.initWidgets(bundle);
        // Attach must come before doRefresh, or loadFirstPage would have no view to deliver its
        // result to.
        this.presenter.attach(this.getContext(), this);
        this.setRefreshing(true);
        this.doRefresh();
    }

    @Override
    public void loadMore() {
        // Pre-increment, so the first load-more after a refresh asks for page 2.
        this.presenter.loadPage(++this.page);
    }

    @Override
    public void onLoadFriendListComplete(RequestError error, List<User> list) {
        // A non-empty first page replaces the old rows. An empty first page keeps the current
        // rows, and the addAll below then adds nothing.
        if(this.page == 1 && CollectionUtils.isNotEmpty(list)) {
            this.adapter.clear();

        }

        this.adapter.addAll(list);
        this.finishRefresh();
        // A page shorter than 150 items means there is nothing more to load
        if(CollectionUtils.isEmpty(list) || list.size() < 150) {
            // A full page of 150 keeps load-more on, while 149 items or none turn it off; nothing
            // in this class turns it back on.
            this.recyclerView.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void initAdapter() {
        this.adapter = new DelegateAdapter<>();
        // Single view type 0, so every friend uses the item_friend layout bound by
        // ShareFriendViewHolder.
        this.adapter.register(0, R.layout.item_friend, ShareFriendViewHolder.class);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener((friend, position) -> EventBus.getDefault().post(ShareContent.ofUser(friend)));
    }

    /**
     * Reuses the normal friend row but hides its go-to-chat view; INVISIBLE keeps that view's
     * space, so the row layout does not shift.
     */
    public static class ShareFriendViewHolder extends FriendViewHolder {
        public ShareFriendViewHolder(View v) {
            super(v);
            this.findView(R.id.go_to_chat_fl).setVisibility(View.INVISIBLE);
        }
    }
}
