/*
 * Fills a container with cards for the current user's own chat room and the room they joined.
 * setupData first renders rooms cached in MyRoomCache, then asks the presenter for the user's
 * room. onFetchUserChatRoom stores it and requests joined rooms for the session user, and
 * onFetchJoinedRoomComplete renders again with both. A valid joined room gives two cards;
 * otherwise only the own-room card is shown. Tapping a card logs a click event and opens that room
 * through ChatRoomActivity.
 */
package com.brivotec.chat.profile;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.list.mvp.ChatRelatedTabView;
import com.brivotec.domain.ChatRoom;

import app.chat.room2.MyRoomCache;
import app.chat.analytics.EventTracker;
import chat.list.presenter.ChatRelatedTabPresenter;
import room.view.ChatRoomCard;
import e.u.session.DefaultSession;

public class MyRoomViewHelper implements ChatRelatedTabView {
    public LinearLayout roomContainer;
    public ChatRoomCard roomCardBuilder;
    public ChatRelatedTabPresenter presenter;
    public ChatRoom joinedChatRoom;
    public ChatRoom myChatRoom;
    public View myRoomNameView;
    public View rootView;
    public Context context;

    /**
     * A null root view returns at once, leaving the context, presenter and container unset.
     */
    public MyRoomViewHelper(View rootView) {
        if (rootView == null) {
            return;
        }
        this.rootView = rootView;
        this.context = rootView.getContext();
        this.roomCardBuilder = new ChatRoomCard(context);
        presenter = new ChatRelatedTabPresenter();
        presenter.attachView(context, this);
        roomContainer = rootView.findViewById(R.id.my_room_container);
    }

    public final void enterJoinedRoom() {
        EventTracker.clickChatroom(joinedChatRoom.roomId, "mine_joined",
                joinedChatRoom.isBlocked, joinedChatRoom.isPlaying);
        ChatRoomActivity.enterRoom(context, joinedChatRoom, "mine_joined");
    }

    public final void enterMyRoom() {
        EventTracker.clickMyRoom(myChatRoom.roomId);
        ChatRoomActivity.enterRoom(context, myChatRoom, "mine");
    }

    /**
     * detach from the mvp parent
     */
    public void detach() {
        // Ends the presenter link made in the constructor, so it must not be called when the root
        // view was null.
        presenter.detachView();
    }

    @Override
    public void showLoading() {
        // keep empty, actually we do nothing
    }

    @Override
    public void dimissLoading() {
        // keep empty, actually we do nothing
    }

    public final void showRooms(ChatRoom myChatRoom, ChatRoom joinedChatRoom) {
        this.myChatRoom = myChatRoom;
        this.joinedChatRoom = joinedChatRoom;
        rootView.setVisibility(View.VISIBLE);
        // The joined room alone decides the layout; the own-room card is built in both cases, even
        // when that room is not valid.
        if (ChatRoom.isValidRoom(this.joinedChatRoom)) {
            showTwoRooms();
        } else {
            showSingleRoom();
        }
    }

    public final void showSingleRoom() {
        if (roomContainer == null) {
            return;
        }
        roomContainer.removeAllViews();
        View view = roomCardBuilder.getView(myChatRoom, roomContainer, true, false, (v) -> {
            enterMyRoom();
        });
        // When the user has no valid room, the card is kept so updateWithLang can later reset its
        // name text to the create-room string.
        if (!ChatRoom.isValidRoom(myChatRoom)) {
            myRoomNameView = view;
        }
        roomContainer.addView(view);
    }

    public ChatRoom getMyChatRoom() {
        return myChatRoom;
    }

    public final void showTwoRooms() {
        if (roomContainer == null) {
            return;
        }
        roomContainer.removeAllViews();
        roomContainer.addView(roomCardBuilder.getView(myChatRoom, roomContainer, true, true, (v) -> {
            enterMyRoom();
        }));
        roomContainer.addView(roomCardBuilder.getView(joinedChatRoom, roomContainer, false, true, (v) -> {
            enterJoinedRoom();
        }));
    }

    @Override
    public void onFetchJoinedRoomComplete(ChatRoom room) {
        this.joinedChatRoom = room;
        showRooms(myChatRoom, joinedChatRoom);
    }

    @Override
    public void onFetchUserChatRoom(ChatRoom room) {
        this.myChatRoom = room;
        // Joined rooms are fetched for the logged-in session user, not for any id passed in.
        String uid = DefaultSession.getInstance().getCurrentUser().id;
        presenter.fetchJoinedRooms(uid);
    }

    public void setupData() {
        // Shows cached rooms at once; the presenter's callbacks then replace them with fetched
        // ones.
        showRooms(MyRoomCache.getInstance().getOwnedRoom(), MyRoomCache.getInstance().getJoinedRoom());
        presenter.fetchUserChatRoom();
    }

    /**
     * Only acts once showSingleRoom has kept a card for a user without a valid room; if the card
     * has no name view, nothing changes.
     */
    public void updateWithLang() {
        if (myRoomNameView != null) {
            TextView tv = myRoomNameView.findViewById(R.id.tv_room_name);
            if (tv != null) {
                tv.setText(R.string.create_my_room);
            }
        }
    }
}
