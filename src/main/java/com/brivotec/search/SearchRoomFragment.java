/*
 * Shows chat-room search results in a two-column grid and opens the room a user taps.
 * postSearchRoom filters out empty or repeated keywords, shows a loading dialog and asks the
 * presenter to search. The presenter calls back onSearchSuccess or onSearchFailure, which close
 * the dialog and replace the list contents or show a toast. The presenter is attached in
 * initWidgets and detached in onDestroy.
 */
package com.brivotec.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.EndlessRecyclerView;
import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.list.mvp.SearchChatRoomsMvpView;
import com.brivotec.domain.ChatRoom;
import com.brivotec.ui.fragments.BaseFragment;
import com.brivotec.ui.widgets.recycler.FixedGridLayoutManager;

import chat.notify.LoadingDialog;
import app.chat.list.ChatRoomListAdapter;
import app.chat.list.item.ChatRoomViewHolder;
import chat.ui.list.ChatRoomHelper;
import chat.list.presenter.SearchChatRoomsPresenter;
import app.tab.appbar.ChildAttachListener;
import e.u.event.bundle.EventProxy;
import app.user.search.SearchTracker;
import e.u.ui.CollectionUtils;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;
import app.util2.DialogUtils;
import com.aspsine.irecyclerview.EmptyViewCallback;

import java.util.List;

public class SearchRoomFragment extends BaseFragment implements SearchChatRoomsMvpView {
    public EndlessRecyclerView recyclerView;
    public ChatRoomListAdapter adapter;
    public LoadingDialog loadingDialog;
    /**
     * Created with the fragment but only attached to this view in initWidgets.
     */
    public SearchChatRoomsPresenter presenter = new SearchChatRoomsPresenter();
    /**
     * Last keyword sent to the presenter; postSearchRoom uses it to skip repeats and item clicks
     * report it with the tapped room.
     */
    public String keyword;

    public SearchRoomFragment() {
    }

    /**
     * The dialog is created lazily on first use and then reused; it is only created while the
     * fragment has an activity.
     */
    public final void showLoading() {
        if (this.loadingDialog == null && this.getActivity() != null) {
            this.loadingDialog = new LoadingDialog(this.getActivity());
        }

        DialogUtils.showDialog(this.loadingDialog);
    }

    public final void dismissLoading() {
        if (this.loadingDialog != null) {
            DialogUtils.dismissDialog(this.loadingDialog);
        }

    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_search_room;
    }

    @Override
    public void initWidgets(Bundle state) {
        this.recyclerView = (EndlessRecyclerView) this.findViewById(R.id.search_list);
        // Results arrive in one batch per search, so paging is turned off.
        this.recyclerView.setLoadMoreEnabled(false);
        this.setupList();
        this.presenter.attachView(this.getActivity(), this);
    }

    public final void setupList() {
        this.recyclerView.setLayoutManager(new FixedGridLayoutManager(this.getContext(), 2));
        this.recyclerView.setBackgroundColor(this.getResources().getColor(R.color.ui_color_ffffff));
        this.adapter = ChatRoomListAdapter.create();
        // Clicks are ignored once the fragment is detached from its activity; otherwise the click
        // is tracked with the current keyword and the room is opened with the source "search".
        this.adapter.setOnItemClickListener((room, position) -> {
            if (SearchRoomFragment.this.getActivity() != null) {
                EventProxy.getInstance().createProxy(SearchTracker.class).trackClickChatroomResult(SearchRoomFragment.this.keyword, room.roomId);
                ChatRoomActivity.enterRoom(SearchRoomFragment.this.getActivity(), room, "search");
            }
        });
        this.recyclerView.setAdapter(this.adapter);
        // The stub is inflated only when the list has no items, and the callback then sets the
        // room-specific not-found text.
        this.recyclerView.setEmptyViewStub((ViewStub) this.findViewById(R.id.search_empty_vb));
        this.recyclerView.setEmptyViewCallback(new EmptyViewCallback() {
            public void onEmptyViewInflated(View view) {
                TextView emptyHintView = (TextView) view.findViewById(R.id.refresh_empty_tv);
                if (emptyHintView != null) {
                    emptyHintView.setText(R.string.search_room_not_found);
                }

            }
        });

        // Each chat-room row calls bindPkAnimation whenever it is attached to the window,
        // including rows reused while scrolling.
        recyclerView.addOnChildAttachStateChangeListener(new ChildAttachListener(){
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                RecyclerView.ViewHolder holder=recyclerView.getChildViewHolder(view);
                if(holder instanceof ChatRoomViewHolder){
                    ((ChatRoomViewHolder)holder).bindPkAnimation();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.dismissLoading();
        this.presenter.detachView();
    }

    @Override
    public void onSearchSuccess(List<ChatRoom> roomList) {
        this.dismissLoading();
        if (CollectionUtils.isEmpty(roomList)) {
            ToastUtils.showShort(AppContextHolder.getAppContext(), R.string.search_room_not_found);
        }

        this.adapter.clear3();
        ChatRoomHelper.assignStatus(roomList, 1);
        this.adapter.addAll2(roomList);
    }

    @Override
    public void onSearchFailure() {
        this.dismissLoading();
        ToastUtils.showShort(AppContextHolder.getAppContext(), R.string.connection_failed);
    }

    public void postSearchRoom(String keyword, boolean isForce) {
        // Sends only when the keyword is non-empty and either forced or different from the last
        // one. For example, with keyword "abc" stored, an unforced "abc" does nothing, while "abd"
        // or a forced "abc" triggers a new search.
        if (!TextUtils.isEmpty(keyword) && (isForce || !TextUtils.equals(this.keyword, keyword))) {
            this.keyword = keyword;
            this.showLoading();
            EventProxy.getInstance().createProxy(SearchTracker.class).trackSearch(keyword, "chatroom");
            this.presenter.searchRooms(keyword);
        }

    }
}
