/*
 * Drives the room-battle panel on the explore page, showing the top-ranked battle between two
 * rooms and opening either room when its cover is tapped. The helper registers itself as a
 * lifecycle observer, so the owner's ON_CREATE starts the rank fetch and wires the clicks, and
 * ON_DESTROY unregisters it and detaches the room presenter. Rank results arrive through
 * onFetchRoomBattleRankComplete, and room lookups come back through onFetchRoomInfoSuccess.
 */
package com.share.max.mvp.main.bottomnav.explore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.brivotec.chat.chatroom.battle.room.rank.RoomBattleRankMVPView;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.list.mvp.MainChatRoomMvpView;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatUser;
import com.brivotec.domain.RoomBattleRank;
import com.share.max.R;

import app.binding.MoreGameBinding;
import chat.list.presenter.MainChatRoomPresenter;
import app.chat.battle.rank.RoomBattleRankPresenter;
import app.chat.battle.rank.RoomBattleRankViewHolder;
import app.error2.RequestError;

import java.util.List;

/**
 * 广场界面中，PK pk专区
 */
public final class ExploreRoomBattleSquareHelper implements RoomBattleRankMVPView, MainChatRoomMvpView, LifecycleObserver {

    public final LifecycleOwner lifecycleOwner;
    public final RoomBattleRankPresenter rankPresenter;

    public final Context context;
    public final MoreGameBinding binding;
    public final RoomBattleRankViewHolder pkPanel;
    /**
     * Used here only to look up a room by id before entering it.
     */
    public final MainChatRoomPresenter battleController;


    public ExploreRoomBattleSquareHelper(LifecycleOwner lifecycleOwner, ViewGroup rootView) {
        this.lifecycleOwner = lifecycleOwner;
        this.context = rootView.getContext();;
        this.rankPresenter = new RoomBattleRankPresenter(this.lifecycleOwner, this);
        this.binding = MoreGameBinding.bind(rootView.findViewById(R.id.room_battle_square));
        this.pkPanel = new RoomBattleRankViewHolder(binding.pkContentLayout.getRoot());
        this.battleController = new MainChatRoomPresenter();
        // Registering in the constructor is enough even if the owner is already past created,
        // because a LifecycleRegistry replays the missed ON_CREATE to a newly added observer.
        this.lifecycleOwner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onCreate() {
        refreshData();
        binding.getRoot().setVisibility(View.GONE);
        battleController.attach(this.context, this);

        // A tap on a cover looks up that side's room by id; entry happens in
        // onFetchRoomInfoSuccess once the lookup returns.
        pkPanel.getBinding().roomCoverLeftIv.setOnClickListener(view ->
                battleController.loadRoomInfo(pkPanel.getLeftRoom().roomId));

        pkPanel.getBinding().roomCoverRightIv.setOnClickListener(view ->
                battleController.loadRoomInfo(pkPanel.getRightRoom().roomId));

        // The panel background opens the battle rank page through the shared stateless listener.
        binding.moreGameBg.setOnClickListener(PkRankClickListener.INSTANCE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        this.lifecycleOwner.getLifecycle().removeObserver(this);
        this.battleController.detach();
    }


    public final void refreshData() {
        // Refetches the rank list; the explore page's swipe-to-refresh also calls this.
        this.rankPresenter.fetchRoomBattleRank(1);
    }

    @Override
    public void onFetchRoomBattleRankComplete(RequestError err, List<RoomBattleRank> result) {
        // Only the first entry is shown, bound at position 0. An error or an empty list hides the
        // whole panel and stops the progress animation.
        if (err == null && !result.isEmpty()) {
            binding.getRoot().setVisibility(View.VISIBLE);
            pkPanel.attachItem(result.get(0), 0);
        } else {
            binding.getRoot().setVisibility(View.GONE);
            pkPanel.getBinding().pkProgressView.stop();
        }
    }

    @Override
    public void onFetchRoomInfoSuccess(boolean isMyRoom, ChatRoom room, ChatUser chatUser) {
        // A null room is ignored; otherwise the room is opened with the source tag
        // "explore_room_pk".
        if (room != null) {
            ChatRoomActivity.enterRoom(context, room, "explore_room_pk");
        }
    }

    /**
     * The user's own room is not needed by this panel, so this callback does nothing.
     */
    @Override
    public void onFetchMyRoom(ChatRoom myRoom, boolean success) {

    }
}
