/*
 * Tabbed chat-room sheet for the room host. In normal rooms it shows request, on-seat and in-room
 * user lists, and in friends or game mode only on-seat and in-room lists. create copies the user
 * lists from the room view and ChatUserCache. createFragments builds each ChatRoomUserFragment
 * once and reuses it, picking admin or non-admin list codes from the room view, while createTitles
 * returns titles in the same order. Selecting the first tab notifies TabListener, and the update
 * methods push fresh lists into fragments that already exist.
 */
package com.brivotec.chat.chatroom.dialog;

import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.fragment.ChatRoomUserFragment;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.ChatUser;

import app.chatroom.main.presenter.ChatUserCache;
import app.chatroom.mode.ChatModeFactory;

import java.util.LinkedList;
import java.util.List;

public class RoomHostDialog extends BaseChatRoomDialog {
    public DialogInterface.OnDismissListener dismissListener;
    public TabListener tabListener;

    public String roomId = "";
    public List<ChatUser> inRoomUsers = new LinkedList<>();
    public List<ChatUser> onSeatUsers = new LinkedList<>();
    public List<ChatUser> requestUsers = new LinkedList<>();
    /**
     * Seat the dialog was opened for, with -1 meaning none; any value of 0 or more also makes the
     * dialog open on its last page.
     */
    public int seatIndex = -1;

    public ChatRoomUserFragment onSeatFragment;
    public ChatRoomUserFragment requestFragment;
    public ChatRoomUserFragment inRoomFragment;

    public boolean scrollOnOpen = false;
    public ChatRoomView chatRoomView;

    public static RoomHostDialog create(ChatRoomView chatRoomView, int seatIndex) {
        RoomHostDialog dialog = new RoomHostDialog();
        dialog.chatRoomView = chatRoomView;
        dialog.roomId = chatRoomView.getRoomId();
        // Elements are added to the dialog's own lists, so later changes reach the pages only
        // through the update methods.
        dialog.inRoomUsers.addAll(ChatUserCache.getInstance().getRoomUsers());
        dialog.onSeatUsers.addAll(chatRoomView.getOnSeatUsers());
        dialog.requestUsers.addAll(ChatUserCache.getInstance().getSeatUsers());
        dialog.seatIndex = seatIndex;
        return dialog;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setTabListener(TabListener tabListener) {
        this.tabListener = tabListener;
    }

    public void updateInRoomUsers(List<ChatUser> inRoomUsers) {
        if (inRoomFragment != null) {
            inRoomFragment.updateUsers(inRoomUsers);
        }
    }

    public void updateOnSeatUsers(List<ChatUser> onSeatUsers) {
        if (onSeatFragment != null) {
            onSeatFragment.updateUsers(onSeatUsers);
        }
    }

    public void updateRequestUsers(List<ChatUser> requestUsers) {
        if (requestFragment != null) {
            requestFragment.updateUsers(requestUsers);
        }
    }

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Position 0 is the request page in normal rooms but the on-seat page in friends
                // or game mode.
                if (position == 0) {
                    if (tabListener != null) {
                        tabListener.onFirstTabSelected();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // After 200 ms the pager jumps to its last page, the in-room list; the checks skip the
        // jump when the pager or adapter is missing or empty.
        if (seatIndex >= 0 || scrollOnOpen) {
            handler.postDelayed(() -> {
                if (viewPager != null && pagerAdapter != null) {
                    if (pagerAdapter.getCount() > 0) {
                        viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
                    }
                }
            }, 200);
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public Fragment[] createFragments() {
        boolean isModeFriends = chatRoomView != null && chatRoomView.getChatRoomObj().isFriendsMode();
        boolean isAdmin = chatRoomView != null && chatRoomView.isRoomAdmin();
        Fragment[] fragments;
        int index;
        // Normal room: three slots with index starting at 2. Friends or game mode: two slots with
        // index starting at 1.
        if (!isModeFriends && !ChatModeFactory.getInstance().isGameMode()) {
            fragments = new Fragment[3];
            index = fragments.length - 1;
        } else {
            fragments = new Fragment[2];
            index = fragments.length - 1;
        }

        // Pages are filled from the last one: in room, on seat, then requests
        if (index >= 0) {
            if (inRoomFragment == null) {
                // Admins get code 4103 and others 4100; only this page also receives seatIndex.
                inRoomFragment = ChatRoomUserFragment.newInstance(roomId, isAdmin ? 4103 : 4100, inRoomUsers, seatIndex);
            }
            fragments[index] = inRoomFragment;
            index--;
        }

        if (index >= 0) {
            if (onSeatFragment == null) {
                onSeatFragment = ChatRoomUserFragment.newInstance(roomId, isAdmin ? 4104 : 4097, onSeatUsers);
            }
            fragments[index] = onSeatFragment;
            index--;
        }

        // With two slots, index runs 1, 0, -1, so it is already -1 here and no request page is
        // added in game mode either; with three slots the request page takes slot 0.
        if (!isModeFriends && index >= 0) {
            if (requestFragment == null) {
                requestFragment = ChatRoomUserFragment.newInstance(roomId, isAdmin ? 4105 : 4098, requestUsers);
            }
            fragments[index] = requestFragment;
        }

        return fragments;
    }

    @Override
    public String[] createTitles() {
        boolean isModeFriends = chatRoomView != null && chatRoomView.getChatRoomObj().isFriendsMode();
        if (!isModeFriends && !ChatModeFactory.getInstance().isGameMode()) {
            return new String[]{getString(R.string.request), getString(R.string.on_seat), getString(R.string.in_room)};
        } else {
            return new String[]{getString(R.string.on_seat), getString(R.string.in_room)};
        }
    }

    /**
     * What position 0 holds depends on the mode, as in the tab listener; tabLayout must already be
     * set by initViews.
     */
    public boolean isFirstTabSelected() {
        return tabLayout.getSelectedTabPosition() == 0;
    }

    /**
     * Read only in initViews, so it must be set before the views are initialised.
     */
    public void setScrollOnOpen(boolean scrollOnOpen) {
        this.scrollOnOpen = scrollOnOpen;
    }

    public interface TabListener {
        void onFirstTabSelected();
    }
}
