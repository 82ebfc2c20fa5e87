/*
 * View callbacks for sharing to a chat room: failure with channel type and error code, success
 * with the friend and channel.
 */
package com.brivotec.share.mvp;

import com.brivotec.user.domain.User;
import com.simple.mvp.views.LoadingMvpView;

import chat.router.ChannelType;

public interface ShareChatRoomMvpView extends LoadingMvpView {
    void onShareFailed(ChannelType channelType, int errorCode);

    void onShareSuccess(User friend, ChannelType channelType);
}
