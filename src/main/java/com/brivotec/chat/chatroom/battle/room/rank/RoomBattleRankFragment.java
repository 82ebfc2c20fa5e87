/*
 * Shows a single, non-paged list of room battle rankings and opens a room when a row is chosen.
 * Each refresh asks RoomBattleRankPresenter for the ranking, and its callback clears the adapter
 * and refills it. Row choices arrive as RoomSelectedEvent through EventBus and go to
 * MainChatRoomPresenter.loadRoomInfo. A lookup that returns a room enters it through
 * ChatRoomActivity. The EventBus registration and the room presenter set up in initWidgets are
 * undone in onDestroyView.
 */
package com.brivotec.chat.chatroom.battle.room.rank;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.EndlessRecyclerView;
import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.list.mvp.MainChatRoomMvpView;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatUser;
import com.brivotec.domain.RoomBattleRank;
import com.brivotec.ui.fragments.RefreshFragment;

import app.ui.adapter.DelegateAdapter;

import app.chat.battle.rank.RoomBattleRankPresenter;
import app.chat.battle.rank.RoomBattleRankViewHolder;

import chat.list.presenter.MainChatRoomPresenter;

import app.error2.RequestError;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public final class RoomBattleRankFragment extends RefreshFragment implements RoomBattleRankMVPView, MainChatRoomMvpView {
    public final DelegateAdapter<RoomBattleRank, RoomBattleRankViewHolder> adapter = new DelegateAdapter<>();
    public final RoomBattleRankPresenter rankPresenter = new RoomBattleRankPresenter(this, this);
    public final MainChatRoomPresenter roomPresenter = new MainChatRoomPresenter();
    public HashMap viewCache;

    @Override
    public void doRefresh() {
        // The same argument, 30, is passed on every refresh, and loadMore does nothing, so this
        // one request is all that fills the list.
        this.rankPresenter.fetchRoomBattleRank(30);
    }

    @Override
    public void initWidgets(Bundle bundle) {
        super.initWidgets(bundle);
        // Load-more is switched off both on the base class flag and on the list widget, which
        // matches the empty loadMore.
        this.loadMoreDisabled = true;
        this.recyclerView.setLoadMoreEnabled(false);
        this.roomPresenter.init(getActivity(), this);
        // This must stay paired with the unregister in onDestroyView, or events would still reach
        // a fragment whose view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.roomPresenter.destroy();
        EventBus.getDefault().unregister(this);
        _$_clearFindViewByIdCache();
    }

    /**
     * The onEventMainThread name follows the greenrobot EventBus convention, so the event is
     * delivered on the main thread.
     */
    public final void onEventMainThread(RoomBattleRankViewHolder.RoomSelectedEvent event) {
        this.roomPresenter.loadRoomInfo(event.getRoom().roomId);
    }

    @Override
    public void onFetchMyRoom(ChatRoom chatRoom, boolean z) {
    }

    @Override
    public void onFetchRoomBattleRankComplete(RequestError requestError, List<RoomBattleRank> result) {
        // The adapter is cleared before the check, so an error or an empty result leaves an empty
        // list instead of stale rows.
        finishRefresh();
        this.adapter.clear();
        if (requestError == null && !result.isEmpty()) {
            this.adapter.addAll(result);
        }
    }

    @Override
    public void onFetchRoomInfoSuccess(boolean z, ChatRoom chatRoom, ChatUser chatUser) {
        // A missing room or a detached fragment skips navigation without any message.
        if (chatRoom != null && getActivity() != null) {
            ChatRoomActivity.enterRoom(getActivity(), chatRoom, "room_pk_show_page");
        }
    }

    @Override
    public void loadMore() {
    }

    @Override
    public void initAdapter() {
        // Only view type 0 is registered, so every rank row uses the same layout and holder.
        this.adapter.register(0, Integer.valueOf(R.layout.item_layout_room_pk_rank), RoomBattleRankViewHolder.class);
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        EndlessRecyclerView endlessRecyclerView = this.recyclerView;
        endlessRecyclerView.setAdapter(this.adapter);
        // The first load starts only after the layout manager and adapter are attached.
        doRefresh();
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Unlike the activity's lookup, this returns null when the fragment has no view yet, and that
     * null is not cached.
     */
    public View _$_findCachedViewById(int i2) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i2));
        if (view != null) {
            return view;
        }
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i2);
        this.viewCache.put(Integer.valueOf(i2), findViewById);
        return findViewById;
    }
}
