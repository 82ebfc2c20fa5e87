/*
 * Paged room list fragment. A presenter loads rooms from the request path stored in the arguments
 * and calls back onRefreshDataSet for page 1 or onLoadMoreDataSet for later pages, and the adapter
 * shows the rooms in a grid. The page number, pending room id, preloaded rooms and empty tips are
 * shared across these callbacks. Rooms can be preloaded before the views exist; initAdapter then
 * shows them instead of starting a network load. Event bus messages that match the page position
 * trigger load more or remove a room, and refresh results are reported to an optional
 * RefreshListener.
 */
package com.brivotec.chat.list.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.EndlessRecyclerView;
import com.brivotec.chat.R;
import com.brivotec.chat.base.ChatRefreshFragment;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.list.mvp.ChatRoomListMvpView;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatRoomGame;
import com.brivotec.ui.widgets.recycler.FixedGridLayoutManager;

import app.push.model.StringHolder;
import app.chatroom.gamedialogs.ChatGameLauncher;
import app.chatroom.queue.RoomQueue;
import app.chat.list.ChatRoomListAdapter;
import app.chat.list.item.ChatRoomInfoViewHolder;
import app.chat.list.item.ChatRoomViewHolder;
import chat.ui.mode.ChatTabMode;
import chat.list.presenter.ChatRoomListPresenter;
import chat.ui.trending.RefreshThrottle;
import chat.ui.list.ChatRoomHelper;
import app.tab.appbar.ChildAttachListener;
import app.chat.analytics.EventTracker;
import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import app.ui.adapter2.ItemAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室列表
 */

public class ChatListFragment extends ChatRefreshFragment<ChatRoom> implements ChatRoomListMvpView<ChatRoom> {
    public ChatRoomListPresenter presenter;
    public ChatRoomListAdapter adapter2;
    /**
     * One-based page index: loadFirstPage resets it to 1, and each onLoadMore increments it before
     * requesting.
     */
    public int page = 1;
    public TextView emptyTextView;
    public String emptyTips = "";
    /**
     * Room to open once a loaded page contains it. It is cleared after the first lookup, whether
     * or not the room was found.
     */
    public String pendingRoomId = "";
    public String requestPath = "";
    /**
     * Key used to tag tracking, refresh throttling and room queue updates, and to match
     * StringHolder events.
     */
    public String pagePosition = "";
    public RefreshListener refreshListener;
    public boolean refreshEnabled = true;
    public boolean refreshAfterInit = true;
    /**
     * Rooms delivered by onPreloadData before the adapter exists; initAdapter consumes them once.
     */
    public List<ChatRoom> preloadedRooms = new ArrayList<>();
    public String tagId;
    public String country;
    public int itemViewType = 0;
    public int spanCount = 2;

    public static ChatListFragment newInstance(String requestPath) {
        return newInstance(requestPath, false);
    }

    /**
     * The arguments are set before preload so that readRequestPath can find the path.
     */
    public static ChatListFragment newInstance(String requestPath, boolean preloadData) {
        Bundle bundle = new Bundle();
        bundle.putString("request_path", requestPath);
        ChatListFragment fragment = new ChatListFragment();
        fragment.setArguments(bundle);
        if (preloadData) {
            fragment.preload();
        }
        return fragment;
    }

    @Override
    public void beforeViews() {
        // The guard avoids a second registration if beforeViews runs more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        readRequestPath();
        super.beforeViews();
        initPresenter();
    }

    public void initPresenter() {
        // A presenter already created by preload is reused, so preloaded results reach the same
        // instance.
        if (presenter == null) {
            presenter = new ChatRoomListPresenter();
        }
        presenter.attach(getContext(), this);
    }

    @Override
    public int getEmptyLayoutRes() {
        return R.layout.ui_empty_layout;
    }

    @Override
    public void setEmptyView(View emptyView) {
        super.setEmptyView(emptyView);
        if (emptyView == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) emptyView.getLayoutParams();
        if (params != null) {
            // Lifts the empty view 60dp off the bottom.
            params.bottomMargin = DisplayUtils.dp2px(60);
            emptyView.setLayoutParams(params);
        }
        emptyTextView = emptyView.findViewById(R.id.refresh_empty_tv);
        if (emptyTextView != null) {
            // Falls back to the default no-room text when the presenter has sent no tips.
            emptyTextView.setText(
                    !TextUtils.isEmpty(emptyTips) ? emptyTips : getString(R.string.no_room_can_be_display)
            );
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detach();
        }

        if (adapter2 != null) {
            adapter2.clear();
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEmptyTips(String emptyTips) {
        this.emptyTips = emptyTips;
        // Tips are stored even when the view does not exist yet, so setEmptyView can apply them
        // later.
        if (this.emptyTextView != null && !TextUtils.isEmpty(emptyTips)) {
            emptyTextView.setText(emptyTips);
        }
    }

    public void onEventMainThread(StringHolder holder) {
        // Only the fragment whose page position equals the event value loads more, because every
        // registered list fragment receives the same event.
        if (!TextUtils.isEmpty(holder.value) && holder.value.equals(pagePosition)) {
            onLoadMore();
        }
    }

    public void onEventMainThread(ChatTabMode tabModeChanged) {
        // Type -1 with a non-empty label removes the room identified by that label.
        if (tabModeChanged.type == -1 && !TextUtils.isEmpty(tabModeChanged.label)) {
            adapter2.removeRoom(tabModeChanged.label);
        }
    }

    @Override
    public void onLoadMoreDataSet(List<ChatRoom> dataSet) {
        super.onLoadMoreDataSet(dataSet);
        ChatRoomHelper.assignStatus(dataSet, itemViewType);
        // An empty page ends paging by disabling load more.
        if (CollectionUtils.isEmpty(dataSet)) {
            recyclerView.i();
            recyclerView.setLoadMoreEnabled(false);
        } else {
            // Rooms already in the adapter are dropped so overlapping pages add no duplicates.
            // This depends on how ChatRoom defines equality.
            dataSet.removeAll(adapter2.getItems());
            adapter2.addAll(dataSet);
        }
        // A pending room found on this page is opened now.
        openPendingRoom();
        RoomQueue.getInstance().onRoomsLoaded(dataSet, pagePosition);
    }

    @Override
    public void onPreloadData(List<ChatRoom> roomList) {
        if (CollectionUtils.isNotEmpty(roomList)) {
            preloadedRooms.addAll(roomList);
        }
    }

    @Override
    public void onRefreshDataSet(List<ChatRoom> dataSet) {
        super.onRefreshDataSet(dataSet);
        ChatRoomHelper.assignStatus(dataSet, itemViewType);
        // The refresh time is recorded only for non-empty results, so an empty refresh leaves the
        // tab due for another attempt.
        if (CollectionUtils.isNotEmpty(dataSet)) {
            RefreshThrottle.getInstance().markRefreshed(pagePosition);
            Log.e("@@refresh_watcher", "updateRefreshTime: " + pagePosition);
        }
        if (refreshListener != null) {
            refreshListener.onRefreshResult(dataSet);
        }
        adapter2.clear();
        adapter2.addAll(dataSet);
        // A first page with fewer than getMinDataSize rooms is treated as the last page. For
        // example, 4 rooms disables load more and 6 enables it.
        if (adapter2.getItemCount() < getMinDataSize()) {
            recyclerView.setLoadMoreEnabled(false);
        } else {
            recyclerView.setLoadMoreEnabled(true);
        }
        openPendingRoom();
        // Only the trending and gaming positions pass their first-page rooms to the room queue.
        if ("trending".equals(pagePosition)) {
            RoomQueue.getInstance().setTrendingRooms(dataSet);
        } else if ("gaming".equals(pagePosition)) {
            RoomQueue.getInstance().setGamingRooms(dataSet);
        }
    }

    @Override
    public ItemAdapter createAdapter() {
        adapter2 = ChatRoomListAdapter.create();
        adapter2.setOnItemClickListener(this::onItemClick);
        return adapter2;
    }

    public int getMinDataSize() {
        // Threshold below which a first page counts as the last page.
        return 6;
    }

    public void preload() {
        initPresenter();
        readRequestPath();
        // Runs before the views exist; results arrive through onPreloadData.
        presenter.preloadRooms(requestPath, page, pagePosition);
    }

    @Override
    public LinearLayoutManager createLayoutManager() {
        return new FixedGridLayoutManager(getContext(), spanCount);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        EventTracker.chatroomRefreshRequest(pagePosition, false, false, tagId, country);
        // The page is incremented before the request, so the first load-more call asks for page 2.
        page++;
        presenter.loadRooms(requestPath, page, pagePosition, false, false);
    }

    public void setCountry4Log(String country) {
        this.country = country;
    }

    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    public void setPagePosition(String pagePosition) {
        this.pagePosition = pagePosition;
    }

    public void setRefreshAfterInit(boolean refreshAfterInit) {
        this.refreshAfterInit = refreshAfterInit;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setTagId4Log(String tagId) {
        this.tagId = tagId;
    }

    @Override
    public void initAdapter() {
        super.initAdapter();

        if (refreshAfterInit) {
            if (CollectionUtils.isNotEmpty(preloadedRooms)) {
                // A copy is passed because preloadedRooms is cleared right after.
                onRefreshDataSet(new ArrayList<>(preloadedRooms));
                preloadedRooms.clear();
                // Here onRefresh fires after onRefreshResult. In a network load the order is
                // reversed, because loadFirstPage fires onRefresh when it sends the request.
                notifyRefreshListener();
            } else {
                loadFirstPage(true);
            }
        }
    }

    public void updateWithLang() {
        if (emptyTextView != null && TextUtils.isEmpty(emptyTips)) {
            emptyTextView.setText(R.string.no_room_can_be_display);
        }
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        swipeRefreshLayout.setEnabled(refreshEnabled);
        // Each room card starts its animation or background load when it is attached to the list.
        recyclerView.addOnChildAttachStateChangeListener(new ChildAttachListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                RecyclerView.ViewHolder holder = getRecyclerView(ChatListFragment.this).getChildViewHolder(view);
                if (holder instanceof ChatRoomViewHolder) {
                    ((ChatRoomViewHolder) holder).bindPkAnimation();
                }
                if (holder instanceof ChatRoomInfoViewHolder) {
                    ((ChatRoomInfoViewHolder) holder).loadBackground();
                }
            }
        });
    }

    /**
     * Static accessor that the anonymous listener uses to reach the recyclerView field.
     */
    public static EndlessRecyclerView getRecyclerView(ChatListFragment fragment) {
        return fragment.recyclerView;
    }

    @Override
    public void doRefresh() {
        refreshIfAllowed(false);
    }

    public void refreshIfAllowed(boolean fromInit) {
        boolean refreshedBefore = adapter2 != null && adapter2.getItemCount() > 0;
        // Only an init-triggered refresh is throttled. If the tab already shows rooms and the
        // interval has not passed, the listener gets a null result and nothing loads. doRefresh
        // passes false, so it is never throttled.
        if (fromInit && !RefreshThrottle.getInstance().isRefreshDue(pagePosition) && refreshedBefore) {
            Log.e("@@refresh_watcher", "the tab : " + pagePosition + " cannot refresh because of the refresh interval is too short");
            if (refreshListener != null) {
                refreshListener.onRefreshResult(null);
            }
            return;
        }
        // A fragment that is not visible skips the load entirely.
        if (isVisible()) {
            loadFirstPage(fromInit);
        }
    }

    public final void readRequestPath() {
        // A path that is already set is kept, so the call from beforeViews after preload changes
        // nothing.
        if (getArguments() != null && TextUtils.isEmpty(requestPath)) {
            requestPath = getArguments().getString("request_path");
        }
    }

    public final void loadFirstPage(boolean fromInit) {
        page = 1;
        // The spinner shows only when pull-to-refresh is enabled.
        swipeRefreshLayout.setRefreshing(refreshEnabled);
        EventTracker.chatroomRefreshRequest(pagePosition, fromInit, true, tagId, country);
        presenter.loadRooms(requestPath, page, pagePosition, fromInit, true);
        notifyRefreshListener();
    }

    public final void notifyRefreshListener() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public final void openPendingRoom() {
        // The id is cleared even when the room is not in the adapter, so each pending id is looked
        // up only once.
        if (!TextUtils.isEmpty(pendingRoomId)) {
            ChatRoom room = adapter2.findRoom(pendingRoomId);
            if (room != null) {
                EventTracker.clickChatroom(room.roomId, pagePosition, room.isBlocked, room.isPlaying);
                ChatRoomActivity.enterRoom(getActivity(), room, pagePosition);
            }
            pendingRoomId = "";
        }
    }

    public final void onItemClick(ChatRoom chatRoom, int position) {
        // Room state 3 marks a game entry. Clicking it starts matchmaking for the next game
        // instead of opening a room, and does nothing when there is no game info.
        if (chatRoom.roomState == 3) {
            ChatRoomGame game = chatRoom.nextGameInfo;
            if (game != null) {
                EventTracker.trendingGame();
                ChatGameLauncher.matchGame(game.appId, "trending_game_match");
            }
        } else {
            EventTracker.clickChatroom(chatRoom.roomId, pagePosition, chatRoom.isBlocked, chatRoom.isPlaying);
            List<ChatRoom> rooms = new ArrayList<>();
            // The room screen receives a copy of the full list along with the clicked index.
            if (getAdapter() instanceof ChatRoomListAdapter) {
                rooms.addAll(((ChatRoomListAdapter)getAdapter()).getItems());
            }
            ChatRoomActivity.enterRoomFromList(getActivity(), rooms, position, pagePosition);
        }
    }

    public interface RefreshListener {
        void onRefresh();

        void onRefreshResult(List<ChatRoom> rooms);
    }
}
