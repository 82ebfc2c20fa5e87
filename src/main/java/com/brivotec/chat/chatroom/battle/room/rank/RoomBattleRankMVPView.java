/*
 * Callback through which a ranking fetch hands back either an error or the fetched list of room
 * battle ranks.
 */
package com.brivotec.chat.chatroom.battle.room.rank;

import com.brivotec.domain.RoomBattleRank;

import app.error2.RequestError;

import app.mvp.view.MvpView;

import java.util.List;

public interface RoomBattleRankMVPView extends MvpView {
    void onFetchRoomBattleRankComplete(RequestError requestError, List<RoomBattleRank> list);
}
