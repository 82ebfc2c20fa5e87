/*
 * Paged, pull-to-refresh list of a room's users, driven by ChatRoomUserPresenter. newInstance
 * stores the room id and type in the arguments and the first users in a field, and initAdapter
 * reads them back to build the adapter. initWidgets attaches the presenter and starts the first
 * load, whose result comes back through onFetchUsers. loadMore asks for the page after the
 * adapter's last user.
 */
package com.brivotec.chat.chatroom.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.brivotec.domain.ChatUser;
import com.brivotec.ui.fragments.RefreshFragment;

import e.u.ui.CollectionUtils;
import app.chat.adapter.ChatUserAdapter;
import app.chatroom.userlist.ChatRoomUserPresenter;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomUserRefreshFragment extends RefreshFragment implements ChatRoomUserView {

    public String roomId = "";
    public ChatUserAdapter adapter;
    public List<ChatUser> users = new ArrayList<>();
    public ChatRoomUserPresenter presenter = new ChatRoomUserPresenter();

    public int getItemCount() {
        return adapter != null ? adapter.getItemCount() : 0;
    }

    public static ChatRoomUserRefreshFragment newInstance(String roomId, int type, List<ChatUser> users) {
        ChatRoomUserRefreshFragment fragment = new ChatRoomUserRefreshFragment();
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        args.putInt("type", type);
        fragment.users.clear();
        // The users go into a field, not the arguments, so they are not restored when the
        // framework recreates the fragment.
        fragment.users.addAll(users);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void doRefresh() {
        // Does nothing, not even the spinner, until initAdapter has set both roomId and adapter.
        if (TextUtils.isEmpty(roomId) || adapter == null) {
            return;
        }

        swipeRefreshLayout.setRefreshing(true);
        presenter.loadFirstPage(roomId);
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        super.initWidgets(savedInstanceState);
        presenter.attach(getActivity(), this);
        this.doRefresh();
    }

    @Override
    public void loadMore() {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }

        if (adapter != null) {
            ChatUser lastUer = adapter.getLastItem();
            // The next page is the last user's level2 plus one, e.g. a level2 of 3 requests page
            // 4; with no users it requests page 1.
            presenter.loadUsersPage(roomId, lastUer != null ? lastUer.level2 + 1 : 1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.presenter.detach();
    }

    @Override
    public void initAdapter() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        this.roomId = args.getString("roomId");
        int type = args.getInt("type");
        this.adapter = new ChatUserAdapter(type, this.roomId);
        this.adapter.addAll2(this.users);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onFetchUsers(List<ChatUser> users, boolean loadMore) {
        // The spinner stops before the adapter check, so it is cleared even when there is no
        // adapter.
        finishRefresh();
        if (adapter == null) {
            return;
        }

        if (!loadMore) {
            recyclerView.setLoadMoreEnabled(true);
            adapter.clear3();
        }
        adapter.addAll2(users);
        // Load more stays on only when the batch was non-empty, so an empty page ends paging until
        // the next first-page load turns it back on.
        recyclerView.setLoadMoreEnabled(CollectionUtils.isNotEmpty(users));
    }

    public void refreshUsers() {
        doRefresh();
    }
}
