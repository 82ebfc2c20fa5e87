/*
 * Wires the room, store, level and billing entries of a user's profile page. attachView must run
 * first: it records the user id, creates the presenter and binds the views and click handlers.
 * fetchData asks the presenter for that user's room; onFetchUserChatRoom stores it and fetches
 * joined rooms for the same id, and onFetchJoinedRoomComplete stores the joined room and sets the
 * menu label. The room entry then picks a dialog, the joined room, the own room, or a toast,
 * depending on which rooms are valid. The set*Visibility methods let the host show or hide each
 * entry.
 */
package com.brivotec.chat.profile;

import android.view.View;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.list.mvp.ChatRelatedTabView;
import com.brivotec.domain.ChatRoom;
import com.brivotec.user.ui.profile.level.UserLevelActivity;

import app.chat.analytics.EventTracker;
import chat.list.presenter.ChatRelatedTabPresenter;
import room.view.RoomSelectDialog;
import app.store.StoreManager;
import app.store.ToolCategory;
import app.store.launcher.StoreLauncherApi;
import e.u.ui.ToastUtils;
import app.util2.DialogUtils;
import user.level.UserLevelUtils;

public class UserProfileMenuHelper implements ChatRelatedTabView {
    public View rootView;
    public TextView menuNameText;
    public View menuLayout;
    public View storeLayout;
    public TextView levelTextView;
    public View levelLayout;
    public View billingLayout;
    public ChatRelatedTabPresenter presenter;
    public ChatRoom joinedChatRoom;
    public RoomSelectDialog roomDialog;
    public String userId;
    public ChatRoom myChatRoom;

    public void attachView(View parentView, String userId) {
        // A null parent returns early with the presenter left null, which detach and fetchData
        // check for.
        if (parentView == null) {
            return;
        }
        this.rootView = parentView;
        this.userId = userId;
        presenter = new ChatRelatedTabPresenter();
        presenter.attachView(parentView.getContext(), this);
        menuNameText = parentView.findViewById(R.id.tv_room_menu_name);
        menuLayout = parentView.findViewById(R.id.room_menu_layout);
        menuLayout.setOnClickListener(v -> enterRoom());
        storeLayout = parentView.findViewById(R.id.room_store_layout);
        // Opens the store on the STORE category with its main tab set to room_tools, tagged as
        // coming from the user page.
        storeLayout.setOnClickListener(v -> {
            StoreLauncherApi storeLauncherApi = StoreManager.getInstance().getProvider();
            ToolCategory category = ToolCategory.STORE;
            category.setMainTab("room_tools");
            storeLauncherApi.launchStore(rootView.getContext(), category, false,"user_page");
        });

        levelLayout = parentView.findViewById(R.id.room_level_layout);
        // The level entry may be missing from the layout, so its click handler is only set when it
        // exists.
        if (levelLayout != null) {
            levelLayout.setOnClickListener(v -> UserLevelActivity.start(rootView.getContext()));
        }
        levelTextView = rootView.findViewById(R.id.tv_profile_level);
        billingLayout = parentView.findViewById(R.id.room_billing_layout);
    }

    public final void enterRoom() {
        // Order of choice: both rooms valid shows the selection dialog; only the joined room valid
        // opens it with source user_page_joined; only the own room valid opens it with user_page;
        // neither valid shows a toast.
        if (ChatRoom.isValidRoom(myChatRoom) && ChatRoom.isValidRoom(joinedChatRoom)) {
            showRoomDialog();
        } else if (ChatRoom.isValidRoom(joinedChatRoom)) {
            EventTracker.clickChatroom(joinedChatRoom.roomId, "user_page_joined",
                    joinedChatRoom.isBlocked, joinedChatRoom.isPlaying);
            ChatRoomActivity.enterRoom(rootView.getContext(), joinedChatRoom, "user_page_joined");
        } else if (ChatRoom.isValidRoom(myChatRoom)) {
            EventTracker.clickChatroom(myChatRoom.roomId, "user_page",
                    myChatRoom.isBlocked, myChatRoom.isPlaying);
            ChatRoomActivity.enterRoom(rootView.getContext(), myChatRoom, "user_page");
        } else {
            ToastUtils.showShort(rootView.getContext(), R.string.the_user_not_create_room_yet);
        }
    }


    public void detach() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void showLoading() {
        // keep empty
    }

    @Override
    public void dimissLoading() {
        // keep empty
    }

    public final void showRoomDialog() {
        // The dialog is created once and reused; its rooms are set again on every show, so it
        // reflects the latest fetch.
        if (roomDialog == null) {
            roomDialog = new RoomSelectDialog(rootView.getContext());
        }
        roomDialog.setRooms(myChatRoom, joinedChatRoom);
        DialogUtils.showDialog(roomDialog);
    }

    public void fetchData() {
        if (presenter != null) {
            presenter.fetchChatRoomOfUser(userId);
        }
    }

    @Override
    public void onFetchJoinedRoomComplete(ChatRoom room) {
        this.joinedChatRoom = room;
        // A valid own room takes precedence for the label; with neither room valid the text keeps
        // its layout default.
        if (ChatRoom.isValidRoom(myChatRoom)) {
            menuNameText.setText(rootView.getContext().getResources().getString(R.string.login_profile_room));
        } else if (ChatRoom.isValidRoom(joinedChatRoom)) {
            menuNameText.setText(rootView.getContext().getResources().getString(R.string.chat_room_joined));
        }
    }

    @Override
    public void onFetchUserChatRoom(ChatRoom room) {
        this.myChatRoom = room;
        presenter.fetchJoinedRooms(userId);
    }

    /**
     * The listener is set even when the entry is hidden; nothing happens if the layout has no
     * billing view.
     */
    public void setBillingVisibility(boolean visible, View.OnClickListener listener) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (billingLayout != null) {
            billingLayout.setVisibility(visibility);
            billingLayout.setOnClickListener(listener);
        }
    }

    /**
     * The level text is updated whether or not the entry is made visible.
     */
    public void setLevelVisibility(boolean visible, int chatLv) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (levelLayout != null) {
            levelLayout.setVisibility(visibility);
        }
        updateUserLevel(chatLv);
    }

    public void setMenuVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (menuLayout != null) {
            menuLayout.setVisibility(visibility);
        }
    }

    public void setStoreVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (storeLayout != null) {
            storeLayout.setVisibility(visibility);
        }
    }

    /**
     * The number is formatted by UserLevelUtils; with no level text view in the layout, the call
     * does nothing.
     */
    public void updateUserLevel(int chatLv) {
        if (levelTextView != null) {
            levelTextView.setText(UserLevelUtils.formatLevel(chatLv));
        }
    }
}
