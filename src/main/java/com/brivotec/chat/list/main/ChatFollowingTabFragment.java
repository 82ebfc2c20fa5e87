/*
 * Following tab that puts a "my room" header above the room list and hides the list title. The
 * list fragment is set to skip its refresh after setup, to use item view type 1 and the
 * "following" page position, and it reads rooms from the follow endpoint. The header helper is
 * created in setupToolbar. It is reloaded whenever a RoomEvent of type 200 arrives on the main
 * thread. Events are received from initWidgets, where the fragment registers on the event bus,
 * until onDestroyView.
 */
package com.brivotec.chat.list.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.chat.profile.MyRoomViewHelper;
import com.brivotec.domain.ChatRoom;

import app.push.model.RoomEvent;
import chat.ui.list.ChatListTabFragment;

import de.greenrobot.event.EventBus;

public class ChatFollowingTabFragment extends ChatListTabFragment {
    public MyRoomViewHelper myRoomHelper;

    @Override
    public ChatListFragment createListFragment() {
        ChatListFragment listFragment = super.createListFragment();
        // With this false, the list's initAdapter neither shows preloaded rooms nor loads the
        // first page.
        listFragment.setRefreshAfterInit(false);
        listFragment.setPagePosition("following");
        listFragment.setItemViewType(1);
        return listFragment;
    }

    @Override
    public void bindTitle(TextView mTitleView) {
        mTitleView.setVisibility(View.GONE);
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        super.initWidgets(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        myRoomHelper.detach();
    }

    public void onEventMainThread(RoomEvent event) {
        // Events that arrive before setupToolbar has created the helper are ignored.
        if (myRoomHelper == null) {
            return;
        }
        if (event.type == 200) {
            myRoomHelper.setupData();
        }
    }

    @Override
    public void setupToolbar() {
        View myRoomContainer = LayoutInflater.from(getActivity()).inflate(R.layout.chat_layout_my_room, topContainer, false);
        topContainer.addView(myRoomContainer);
        myRoomHelper = new MyRoomViewHelper(topContainer);
        myRoomHelper.setupData();
    }

    @Override
    public String getRoomSource() {
        return "/v1/channel/related/chatroom/follow/";
    }

    public ChatRoom getMyChatRoom() {
        if (myRoomHelper != null) {
            return myRoomHelper.getMyChatRoom();
        }
        return null;
    }
}
