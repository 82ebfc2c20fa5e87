/*
 * Wraps the battle repository for the in-chat battle view: fetching the selectable PK durations,
 * starting and stopping a PK for a room, and sending a PK invite to another room. Start and stop
 * show loading, then dismiss it and pass the result to an optional caller callback. The duration
 * list goes straight to the view.
 */
package chatroom.battle.dialog;

import com.brivotec.chat.chatroom.battle.ChatInnerBattleView;
import com.simple.mvp.SafePresenter;

import app.chat.repo.ChatBattleRepository;
import app.chatroom.model.TimeLabel;
import app.callback4.Callback;
import app.error2.RequestError;

import java.util.List;

public class ChatInnerBattlePresenter extends SafePresenter<ChatInnerBattleView> {
    public ChatBattleRepository battleApi = new ChatBattleRepository();

    public void sendInvite(String roomId, String receiveRoomId) {
        // The completion callback is empty, so neither the caller nor the view learns the outcome
        // of the invite.
        battleApi.fetchPKResult2(roomId, receiveRoomId, new Callback<Boolean>() {
            @Override
            public void onComplete(RequestError error, Boolean data) {

            }
        });
    }


    public void loadPkTimes() {
        getView().showLoading();
        battleApi.fetchPKTime2(new Callback<List<TimeLabel>>() {
            @Override
            public void onComplete(RequestError error, List<TimeLabel> data) {
                getView().dimissLoading();
                // The list is passed on even when an error is reported; the view gets whatever
                // data came back.
                getView().onFetchPkTime(data);
            }
        });
    }

    /**
     * time goes unchanged to the repository; callback may be null, in which case completion only
     * dismisses loading.
     */
    public void startBattle(String roomId, long time, Callback<Boolean> callback) {
        getView().showLoading();
        battleApi.startPK2(roomId, time, new Callback<Boolean>() {
            @Override
            public void onComplete(RequestError error, Boolean data) {
                getView().dimissLoading();
                if(callback != null) {
                    callback.onComplete(error, data);
                }

            }
        });
    }

    /**
     * Works like startBattle: loading is dismissed before the optional callback receives the
     * repository's error and result.
     */
    public void endBattle(String roomId, Callback<Boolean> callback) {
        getView().showLoading();
        battleApi.stopPK2(roomId, new Callback<Boolean>() {
            @Override
            public void onComplete(RequestError error, Boolean data) {
                getView().dimissLoading();
                if(callback != null) {
                    callback.onComplete(error, data);
                }
            }
        });
    }
}
