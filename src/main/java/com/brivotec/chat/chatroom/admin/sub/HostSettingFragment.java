/*
 * Lists a room's host users on top of the shared role-list base. It provides the title and a
 * ChatUserAdapter built with type 4112. Loading goes through the presenter's refreshRoleUsers, and
 * a RoomMessage of type 2 from the event bus triggers another load.
 */
package com.brivotec.chat.chatroom.admin.sub;

import android.os.Bundle;

import com.brivotec.chat.R;

import app.chat.adapter.ChatUserAdapter;
import app.push.model.RoomMessage;

public class HostSettingFragment extends RoleListTitleFragment implements RoleSettingView {

    private static final String ARG_ROOM_ID = "room_id";

    public static HostSettingFragment newInstance(String roomId) {
        HostSettingFragment fragment = new HostSettingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ROOM_ID, roomId);
        fragment.setArguments(args);
        fragment.roomId = roomId;
        fragment.adapter = new ChatUserAdapter(4112, roomId);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // When recreated by the system, the adapter and room id are rebuilt from the arguments. A
        // fragment made by newInstance keeps its own adapter.
        if (adapter == null && args != null) {
            roomId = args.getString(ARG_ROOM_ID);
            adapter = new ChatUserAdapter(4112, roomId);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getTitleRes() {
        return R.string.host;
    }

    /**
     * Called by EventBus on the main thread. Messages of any type other than 2 are ignored.
     */
    public void onEventMainThread(RoomMessage event) {
        if (event.type == 2) {
            loadUsers(roomId);
        }
    }

    @Override
    public void loadUsers(String roomId) {
        presenter.refreshRoleUsers(roomId);
    }
}
