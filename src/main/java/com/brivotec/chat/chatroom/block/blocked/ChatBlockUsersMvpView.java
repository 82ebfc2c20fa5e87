/*
 * Callbacks for the blocked-users screen: the fetched notices with any error, and the error and
 * success flag of an unblock.
 */
package com.brivotec.chat.chatroom.block.blocked;

import app.mvp.view.MvpView;
import app.error2.RequestError;

import app.chatroom.model.UserNotice;

import java.util.List;

public interface ChatBlockUsersMvpView extends MvpView {
    void onFetchBlockedUsersComplete(RequestError requestError, List<UserNotice> userNotices);
    void onUnblockUserComplete(RequestError error, boolean isSuccess);
}
