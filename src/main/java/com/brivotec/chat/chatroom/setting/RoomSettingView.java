/*
 * Callbacks the room settings presenter uses to report update results, role counts and passcode
 * removal, along with loading state.
 */
package com.brivotec.chat.chatroom.setting;

import android.view.View;

import com.brivotec.domain.ChatRoom;
import com.simple.mvp.views.LoadingMvpView;

import app.error2.RequestError;

import java.util.Map;

public interface RoomSettingView extends LoadingMvpView {

	void updateSuccess(View view, ChatRoom room);

	void updateFailed(View view, ChatRoom room);

	void onFetchRoleStateComplete(RequestError error, Map<String, String> roleState);

	void onRemovePasscode(boolean success);
}
