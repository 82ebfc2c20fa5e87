/*
 * Fetches the game configuration through GameConfigService and passes it to the attached view, and
 * turns game entries into ChatRoom objects. fetchGameConfig calls the view only on success with a
 * non-null config, so a failed request leaves the view with no callback.
 */
package com.brivotec.chat.list.presenter;

import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatRoomGame;
import com.brivotec.domain.GameConfig;
import com.simple.mvp.SafePresenter;

import app.chat.repo.GameConfigService;
import app.callback4.Callback;
import app.error2.RequestError;
import app.mvp.view.MvpView;

import java.util.ArrayList;
import java.util.List;

public final class GameConfigPresenter extends SafePresenter<GameConfigPresenter.GameConfigMvpView> {

    public interface GameConfigMvpView extends MvpView {
        void onFetchGameConfigSuccess(GameConfig config);
    }

    public final GameConfigService gameConfigService = new GameConfigService();


    /**
     * Builds one new ChatRoom per game, in input order, with room state 3 and the game stored as
     * nextGameInfo. An empty input gives an empty list.
     */
    public final List<ChatRoom> toRooms(List<? extends ChatRoomGame> games) {
        List<ChatRoom> rooms = new ArrayList<>();
        for(ChatRoomGame game : games) {
            ChatRoom room = new ChatRoom();
            room.setRoomState(3);
            room.nextGameInfo = game;
            rooms.add(room);
        }
        return rooms;
    }

    public final void fetchGameConfig() {
        gameConfigService.fetchGameConfig(new Callback<GameConfig>() {
            @Override
            public final void onComplete(RequestError error, GameConfig config) {
                // An error or a null config ends the callback here without telling the view.
                if(error != null || config == null) {
                    return;
                }
                m().onFetchGameConfigSuccess(config);
            }
        });
    }
}
