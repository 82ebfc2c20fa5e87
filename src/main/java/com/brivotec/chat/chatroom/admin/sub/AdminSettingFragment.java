/*
 * Lists a room's admin users by filling in the shared role-list base. It supplies the title and a
 * ChatUserAdapter built with type 4102 for the room, and asks the presenter for role users
 * whenever a load is needed. It reloads when a RoomMessage of type 1 arrives on the event bus.
 */
package com.brivotec.chat.chatroom.admin.sub;

import android.os.Bundle;

import com.brivotec.chat.R;

import app.chat.adapter.ChatUserAdapter;
import app.push.model.RoomMessage;

public class AdminSettingFragment extends RoleListTitleFragment implements RoleSettingView {

    private static final String ARG_ROOM_ID = "room_id";


    public static AdminSettingFragment newInstance(String roomId) {
        AdminSettingFragment fragment = new AdminSettingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ROOM_ID, roomId);
        fragment.setArguments(args);
        fragment.roomId = roomId;
        fragment.adapter = new ChatUserAdapter(4102, roomId);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The adapter is null when the fragment was recreated without newInstance, so it is
        // rebuilt from the saved room id. Otherwise the one from newInstance is kept.
        if (adapter == null && args != null) {
            roomId = args.getString(ARG_ROOM_ID);
            adapter = new ChatUserAdapter(4102, roomId);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getTitleRes() {
        return R.string.admin;
    }

    /**
     * Delivered by EventBus on the main thread. Only type 1 triggers a reload; other room messages
     * are ignored.
     */
    public void onEventMainThread(RoomMessage event) {
        if (event.type == 1) {
            loadUsers(roomId);
        }
    }

    @Override
    public void loadUsers(String roomId) {
        presenter.loadRoleUsers(roomId);
    }

}
