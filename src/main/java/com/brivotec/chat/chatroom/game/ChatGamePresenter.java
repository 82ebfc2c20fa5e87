/*
 * Presenter that forwards chat-room game calls to three repository objects and hands results back
 * through ChatGameView or through callbacks supplied by the caller.
 */
package com.brivotec.chat.chatroom.game;

import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatRoomGame;
import com.simple.mvp.SafePresenter;

import app.callback4.Callback;
import app.chat.repo.ChatGameRepo;
import app.chat.repo.ChatOperatorRequest;
import app.chat.repo.ChatOperatorStatRequest;
import app.chat.repo.ChatRoomEditService;
import app.error2.RequestError;

import java.util.List;

import org.json.JSONObject;

public class ChatGamePresenter extends SafePresenter<ChatGameView> {
    public ChatOperatorRequest gamePresenter;
    public ChatRoomEditService roomListPresenter;
    public ChatGameRepo roomPresenter;

    public ChatGamePresenter() {
        this.roomPresenter = new ChatGameRepo();
        this.gamePresenter = new ChatOperatorStatRequest();
        this.roomListPresenter = new ChatRoomEditService();
    }

    public void fetchGames(String roomId) {
        // Passes a null callback, so the outcome is reported to no one.
        gamePresenter.closeRoomGame2(roomId, null);
    }

    public void requestConsumptionGuide(String roomId, long userId, long countryId, boolean valid) {
        this.roomPresenter.fetchConsumptionGuide(roomId, userId, countryId, valid, new Callback<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject result) {
                // Called whether or not the request failed; the error is dropped, and the view
                // gets the original valid flag with whatever result came back.
                getView().onConsumptionGuide(valid, result);
            }
        });
    }

    public void fetchRoom(String gameRoomId, RoomCallback callback) {
        roomListPresenter.fetchRoomLevels2(gameRoomId, (error, room) -> {
            // A null callback is allowed; the error and room are passed through unchanged.
            if (callback != null) {
                callback.onRoom(error, room);
            }
        });
    }

    public void quickJoinGame(String appId, GameListCallback callback) {
        gamePresenter.quickJoinGame(appId, (error, rooms) -> {
            // The error is dropped here; only the room list reaches the callback.
            if (callback != null) {
                callback.onRooms(rooms);
            }
        });
    }

    public void fetchGameRoom(String roomId, ChatRoomGame game) {
        // game must be non-null because its appId is read; the result is not reported.
        gamePresenter.openRoomGame2(roomId, game.appId, null);
    }

    public interface RoomCallback {
        void onRoom(RequestError error, ChatRoom room);
    }

    public interface GameListCallback {
        void onRooms(List<ChatRoom> rooms);
    }

    /**
     * No-op implementations, so a caller can override only the callback it needs, as
     * ChatGameObserver does.
     */
    public static abstract class SimpleChatGameView implements ChatGameView {

        @Override
        public void onFetchGames(List<ChatRoomGame> games) {

        }

        @Override
        public void onConsumptionGuide(boolean valid, JSONObject result) {

        }
    }
}
