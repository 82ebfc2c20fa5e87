/*
 * Asks ChatBattleRepository to close a room battle by id and reports the result to the attached
 * view. The call counts as a success only when there is no error and the result is Boolean.TRUE.
 * Any other outcome goes to onCloseFailed, and the error passed there can be null when the result
 * is false or null. Because the callback reads getView, a view must be attached before closePk
 * runs.
 */
package com.brivotec.chat.chatroom.battle.room.window;

import com.simple.mvp.SafePresenter;

import kotlin.jvm.internal.Intrinsics;

import app.chat.repo.ChatBattleRepository;
import app.error2.RequestError;
import app.mvp.view.MvpView;
import app.query.BooleanQuery;

public final class RoomBattleProcessPresenter extends SafePresenter<RoomBattleProcessPresenter.ProcessMvpView> {
    public final ChatBattleRepository api = new ChatBattleRepository();

    public interface ProcessMvpView extends MvpView {
        void onCloseFailed(RequestError requestError);

        void onClosePkSuccess();
    }

    public final void closePk(String pkId) {
        Intrinsics.checkNotNullParameter(pkId, "pkId");
        this.api.closeRoomBattle2(pkId, new BooleanQuery() {
            @Override
            public final void onComplete(RequestError error, Boolean result) {
                // The areEqual check also treats a null result as a failure.
                if (error == null && Intrinsics.areEqual(result, Boolean.TRUE)) {
                    RoomBattleProcessPresenter.this.getView().onClosePkSuccess();
                } else {
                    RoomBattleProcessPresenter.this.getView().onCloseFailed(error);
                }
            }
        });
    }
}
