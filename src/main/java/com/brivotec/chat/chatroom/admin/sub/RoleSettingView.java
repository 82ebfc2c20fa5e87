/*
 * View contract through which the role presenter delivers a room's fetched users, besides the
 * inherited loading calls.
 */
package com.brivotec.chat.chatroom.admin.sub;

import com.brivotec.domain.ChatUser;
import com.simple.mvp.views.LoadingMvpView;

import java.util.List;

public interface RoleSettingView extends LoadingMvpView {
    void onFetchRoleUsers(List<ChatUser> users);
}
