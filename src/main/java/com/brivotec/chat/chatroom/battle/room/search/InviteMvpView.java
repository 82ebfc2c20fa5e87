/*
 * View callback that receives the list of rooms fetched for a normal invite.
 */
package com.brivotec.chat.chatroom.battle.room.search;

import com.brivotec.domain.ChatRoom;

import app.mvp.view.MvpView;

import java.util.List;

public interface InviteMvpView extends MvpView {
    void fetchNormalInviteListSuccess(List<? extends ChatRoom> roomList);
}
