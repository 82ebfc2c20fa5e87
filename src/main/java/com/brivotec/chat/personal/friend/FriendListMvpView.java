/*
 * Callback through which a friend-list presenter hands back a loaded page of users or a request
 * error.
 */
package com.brivotec.chat.personal.friend;

import app.error2.RequestError;
import com.brivotec.user.domain.User;

import app.mvp.view.MvpView;

import java.util.List;

public interface FriendListMvpView extends MvpView {

    void onLoadFriendListComplete(RequestError requestError, List<User> userList);
}
