/*
 * Asks the battle repository to cancel a room battle match and reports the outcome to the attached
 * view. The request callback passes the error and the boolean reply to handleCancelResult, which
 * calls either onCancelSuccess or onCancelFailed.
 */
package com.brivotec.chat.chatroom.battle.room.match;

import com.simple.mvp.SafePresenter;

import app.chat.repo.ChatBattleRepository;

import app.error2.RequestError;

import app.query.BooleanQuery;

import app.mvp.view.MvpView;

import kotlin.jvm.internal.Intrinsics;

public final class RoomBattleMatchingPresenter extends SafePresenter<RoomBattleMatchingPresenter.MatchingMvpView> {
    public final ChatBattleRepository battleApi = new ChatBattleRepository();

    public final void cancelBattle(String battleId) {
        this.battleApi.cancelRoomBattleMatch2(battleId, new BooleanQuery() {
            @Override
            public final void onComplete(RequestError requestError, Boolean bool) {
                RoomBattleMatchingPresenter.this.handleCancelResult(requestError, bool);
            }
        });
    }

    /**
     * Success needs both no error and a reply equal to TRUE. A null or false reply with no error
     * still goes to onCancelFailed, which then receives a null error.
     */
    private void handleCancelResult(RequestError requestError, Boolean bool) {
        if (requestError == null && Intrinsics.areEqual(bool, Boolean.TRUE)) {
            getMvpView().onCancelSuccess();
        } else {
            getMvpView().onCancelFailed(requestError);
        }
    }

    public interface MatchingMvpView extends MvpView {
        void onCancelFailed(RequestError requestError);

        void onCancelSuccess();
    }
}
