/*
 * Trending tab that combines the room list with game configuration and banners. A refresh fetches
 * the game config and, while the banner cache is unloaded, banners and popups. The config is
 * rendered above the list, and its trend items are cached as game rooms. When rooms arrive, the
 * cached game rooms are inserted at their sort order, and a placeholder with state 4 is added if
 * banners exist. Caches, banner callbacks and pending handler messages are cleared when the view
 * is destroyed.
 */
package com.brivotec.chat.list.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.chat.list.mvp.MainChatListView;
import com.brivotec.chat.list.presenter.GameConfigPresenter;
import com.brivotec.domain.ChatBanner;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.GameConfig;

import app.chatroom.gamedialogs.ChatRoomGameManager;
import app.chatroom.gamedialogs.RoomListCache;
import app.chatroom.banner.ChatBannerManager;
import chat.list.presenter.MainChatListPresenter;
import chat.ui.list.BannerCache;
import chat.ui.list.ChatListTabFragment;
import chat.ui.list.PromotionDialog;
import app.chat.gamelist.TrendingGameLayout;
import app.error2.RequestError;
import e.u.ui.CollectionUtils;

import java.util.List;

public class ChatTrendingTabFragment extends ChatListTabFragment implements MainChatListView, GameConfigPresenter.GameConfigMvpView {

    public MainChatListPresenter trendingPresenter = new MainChatListPresenter();
    public GameConfigPresenter gameConfigPresenter = new GameConfigPresenter();
    public TrendingGameLayout gameConfigView;
    public Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public ChatListFragment createListFragment() {
        ChatListFragment chatListFragment = TrendingChatListFragment.newInstance(getRoomSource());
        chatListFragment.setPagePosition("trending");
        return chatListFragment;
    }

    @Override
    public void bindTitle(TextView mTitleView) {
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(R.string.hot_rooms);
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        gameConfigPresenter.attach(getActivity(), this);
        trendingPresenter.attach(getActivity(), this);
        super.initWidgets(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        trendingPresenter.detach();
        gameConfigPresenter.detach();
        ChatBannerManager.clearCallbacks();
        RoomListCache.getInstance().clearRooms();
        BannerCache.INSTANCE.clear();
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFetchBanner(RequestError error, List<ChatBanner> banners) {
        BannerCache.INSTANCE.setBanners(banners);
    }

    @Override
    public void onFetchGameConfigSuccess(GameConfig gameConfig) {
        ChatRoomGameManager.getInstance().setConfig(gameConfig);
        if (gameConfigView == null) {
            // The first config fixes the layout style; later configs reuse the same view.
            gameConfigView = TrendingGameLayout.create(gameConfig.getViewStyle());
        }
        gameConfigView.render(topContainer, gameConfig);
        // Caching after rendering makes the game rooms available to the next insertGameRooms call;
        // rooms already shown are not changed.
        cacheGameRooms(gameConfig);
    }

    @Override
    public void setupToolbar() {
    }

    @Override
    public void onFetchPopup(List<ChatBanner> banners) {
        // Only the first popup banner is shown.
        if (CollectionUtils.isNotEmpty(banners)) {
            PromotionDialog.show(getActivity(), banners.get(0));
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        gameConfigPresenter.fetchGameConfig();
        // Banners and popups load once until the cache is cleared in onDestroyView.
        if (BannerCache.INSTANCE.isUnloaded()) {
            trendingPresenter.loadBannersAndPopups();
        }
    }

    @Override
    public void onRefreshResult(List<ChatRoom> rooms) {
        super.onRefreshResult(rooms);
        // Game rooms are inserted first, so the placeholder index counts them.
        insertGameRooms(rooms);
        addPlaceholderRoom(rooms);
    }

    public final void addPlaceholderRoom(List<ChatRoom> rooms) {
        if (BannerCache.INSTANCE.hasBanners() && !CollectionUtils.isEmpty(rooms)) {
            ChatRoom room = new ChatRoom();
            room.roomState = 4;
            // The placeholder goes into the fifth slot, index 4. For example, 10 rooms puts it at
            // index 4, and 3 rooms appends it at index 3.
            if (rooms.size() >= 4) {
                rooms.add(4, room);
            } else {
                rooms.add(room);
            }
        }
    }

    public final void insertGameRooms(List<ChatRoom> rooms) {
        List<ChatRoom> gameRooms = RoomListCache.getInstance().getRooms();
        if (CollectionUtils.isEmpty(gameRooms) || CollectionUtils.isEmpty(rooms)) {
            return;
        }
        int oldSize = rooms.size();
        for (ChatRoom gameRoom : gameRooms) {
            if (gameRoom.nextGameInfo == null) {
                continue;
            }
            // sortOrder is one-based, and positions are clamped at 0. Positions are compared with
            // the size before any insertion: with oldSize 10, sortOrder 3 inserts at index 2, and
            // sortOrder 15 appends. Each insertion shifts the rooms after it.
            int positionToInsert = Math.max(0, gameRoom.nextGameInfo.sortOrder - 1);
            if (positionToInsert > oldSize) {
                rooms.add(gameRoom);
            } else {
                rooms.add(positionToInsert, gameRoom);
            }
        }
    }

    public final void cacheGameRooms(GameConfig gameConfig) {
        if (gameConfig == null || CollectionUtils.isEmpty(gameConfig.getTrendItemList())) {
            // With no config or no trend items, the cache is emptied so older game rooms are not
            // inserted.
            RoomListCache.getInstance().clearRooms();
            return;
        }
        List<ChatRoom> gameRooms = gameConfigPresenter.toRooms(gameConfig.getTrendItemList());
        RoomListCache.getInstance().setRooms(gameRooms);
    }

    @Override
    public String getRoomSource() {
        return "/v1/channel/all/chatroom/trending/";
    }
}
