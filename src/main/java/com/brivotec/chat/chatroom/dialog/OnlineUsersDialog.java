/*
 * Bottom sheet that lists the users online in a room, with the list itself handled by a
 * ChatRoomUserRefreshFragment placed in the layout's container. Callers fill roomId and users
 * before the view is created, because both are handed to the fragment only at that point.
 */
package com.brivotec.chat.chatroom.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.fragment.ChatRoomUserRefreshFragment;
import com.brivotec.domain.ChatUser;

import app.core.ui.DisplayUtils;

import java.util.LinkedList;
import java.util.List;

public class OnlineUsersDialog extends BaseRoomBottomDialog {
    public List<ChatUser> users = new LinkedList<>();
    public ChatRoomUserRefreshFragment refreshFragment;

    public String roomId = "";

    @Override
    public int getLayoutId() {
        return R.layout.dialog_online_users;
    }

    @Override
    public void initContent(View contentView) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshFragment = ChatRoomUserRefreshFragment.newInstance(roomId, 4101, users);
        getChildFragmentManager().beginTransaction().add(R.id.container, refreshFragment).commitAllowingStateLoss();
    }

    /**
     * Does nothing until onViewCreated has created the fragment.
     */
    public void refreshUsers() {
        if (refreshFragment != null) {
            refreshFragment.refreshUsers();
        }
    }

    @Override
    public int getDialogHeight() {
        // Two thirds of the screen height, multiplied before dividing so integer rounding happens
        // once: a 2400 px screen gives 1600.
        return DisplayUtils.getScreenHeight() * 2 / 3;
    }
}
