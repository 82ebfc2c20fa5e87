package com.brivotec.chat.chatroom.battle.room.create;

import app.error2.RequestError;

import com.brivotec.domain.ChatRoom;

import app.mvp.view.MvpView;

/**
 * Callbacks through which the battle-creation presenter reports the result of a create request,
 * either success or failure.
 */
public interface CreateBattleMvpView extends MvpView {
    /**
     * 创建模式成功
     *
     * @param matchMode 匹配类型
     * @param inviteeChatRoom  邀请房间
     */
    void onCreateSuccess(String matchMode, ChatRoom inviteeChatRoom);

    /**
     * 创建模式失败
     *
     * @param requestError 失败
     */
    void onCreateFailed(RequestError requestError);
}
