package com.brivotec.chat.chatroom.battle.room.invitee;

import app.error2.RequestError;

import com.brivotec.domain.ChatRoom;

import app.mvp.view.MvpView;

import java.util.List;

/**
 * Callbacks from the invitee presenter. Success callbacks carry a flag that can be false, so
 * implementations must check it. Failure callbacks carry the room the action was aimed at.
 */
public interface RoomBattleInviteeMvpView extends MvpView {
    /**
     * 拉去房间 邀请列表
     *
     * @param chatRooms 房间列表
     */
    void onFetchListSuccess(List<? extends ChatRoom> chatRooms);

    /**
     * 接受邀请
     *
     * @param success 是否成功
     * @param from    邀请人房间
     */
    void onAgreeSuccess(boolean success, ChatRoom from);

    /**
     * 同意邀请失败
     *
     * @param from 邀请人
     */
    void onAgreeFailed(RequestError requestError, ChatRoom from);

    /**
     * 拒绝邀请
     *
     * @param success 是否成功
     * @param from    邀请人房间
     */
    void onRefuseSuccess(boolean success, ChatRoom from);

    /**
     * 拒绝邀请失败
     *
     * @param from 邀请人
     */
    void onRefuseFailed(RequestError requestError, ChatRoom from);
}
