/*
 * Shows the user's friends as a paged list and opens a chat when a friend row sends its event.
 * Refresh and load-more requests go to FriendListPresenter, which answers through
 * onLoadFriendListComplete; the page field decides whether an answer replaces or extends the list.
 * EventBus delivers ContactAction events, which trigger a full refresh, and FriendUserItem events,
 * which start a conversation; the fragment is registered from initWidgets until onDestroyView.
 */
package com.brivotec.chat.personal.friend;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivotec.domain.ChatContact;
import com.brivotec.p2p.message.R;
import com.brivotec.ui.fragments.RefreshFragment;
import com.brivotec.user.domain.User;

import app.ui.adapter.DelegateAdapter;
import app.chat.analytics.ChatEventTracker;
import app.chat.sdk.ChatManager;
import app.chat.sdk.ChatSdk;
import chat.contact.model.ContactAction;
import friend.list.FriendListPresenter;
import friend.list.FriendUserItem;
import friend.list.FriendViewHolder;
import app.error2.RequestError;
import e.u.session.DefaultSession;
import e.u.ui.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FriendListFragment extends RefreshFragment implements FriendListMvpView {

    public FriendListPresenter friendListPresenter = new FriendListPresenter();
    public DelegateAdapter<User, ?> adapter;

    /**
     * Number of the last page requested; 1 marks the first page, whose result replaces the list.
     */
    public int page = 1;

    @Override
    public void doRefresh() {
        friendListPresenter.loadFirstPage();
        // Resets the counter so the next loadMore asks for page 2.
        page = 1;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        super.initWidgets(savedInstanceState);
        friendListPresenter.attachView(getContext(), this);
        EventBus.getDefault().register(this);

        setRefreshing(true);
        doRefresh();
    }

    @Override
    public void loadMore() {
        // Pre-increment: from page 1 this requests page 2 and leaves page at 2.
        friendListPresenter.loadPage(++page);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ContactAction contactAction) {
        setRefreshing(true);
        doRefresh();
    }

    /**
     * Sent by a friend row: creates the contact through the presenter, logs a chat start with
     * source "friend", then opens a conversation between the session's current user and that
     * friend; an item with no user is ignored.
     */
    public void onEventMainThread(FriendUserItem friendUserItem) {
        User user = friendUserItem.user;
        if (user != null) {
            friendListPresenter.createContact(user);
            ChatEventTracker.sendBeginChat("friend", friendUserItem.user.id);
            ChatContact chatContact = ChatContact.create(
                    DefaultSession.getInstance().getCurrentUser(), friendUserItem.user);
            ChatManager.getInstance().getConversationFactory().openConversation(getContext(), chatContact);
        }
    }

    @Override
    public void onLoadFriendListComplete(RequestError requestError, List<User> userList) {
        // A returned first page clears the list, even when it is empty, so removed rows go away.
        if (page == 1 && userList != null) {
            adapter.clear();
        }
        adapter.addAll(userList);

        finishRefresh();

        // A page shorter than 150 entries means there is nothing more to load
        if (CollectionUtils.isEmpty(userList) || userList.size() < 150) {
            recyclerView.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void initAdapter() {
        adapter = new DelegateAdapter<>();

        adapter.register(0, R.layout.item_friend, FriendViewHolder.class);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((item, position) ->
                ChatSdk.getUserLogger().apply(getContext(), item));
    }
}
