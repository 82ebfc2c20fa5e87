/*
 * Tabbed chat-room sheet for seat requests. create builds it from the room view and a
 * ChatUserCache snapshot of seat-request and in-room users, and chained setters then configure it.
 * A non-admin target gets only the request page with its own title. An admin target gets request
 * and in-room pages in normal rooms, or just the in-room page in friends or game mode.
 * createFragments and createTitles apply the same rules so pages and titles line up, setupTabs
 * hides the tab strip when a single page results, and later list changes are pushed into the
 * cached fragments through the update methods.
 */
package com.brivotec.chat.chatroom.dialog;

import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.fragment.ChatRoomUserFragment;
import com.brivotec.chat.chatroom.fragment.RequestSeatFragment;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.ChatUser;

import app.chatroom.main.presenter.ChatUserCache;
import app.chatroom.mode.ChatModeFactory;
import app.chat.room.util.UserRoleUtils;

import java.util.LinkedList;
import java.util.List;

public class RequestSeatDialog extends BaseChatRoomDialog {
    public DialogInterface.OnDismissListener dismissListener;
    public SeatRequestListener seatListener;

    /**
     * Handed to the request fragment as its pending-request flag, only when that fragment is first
     * built.
     */
    public boolean requestEnabled;

    public boolean meRequestSeat;

    public ChatRoomUserFragment inRoomFragment;
    public RequestSeatFragment requestFragment;

    public List<ChatUser> requestUsers = new LinkedList<>();
    public List<ChatUser> inRoomUsers = new LinkedList<>();

    public String roomId = "";

    /**
     * Handed to the request fragment as give-up mode, only when that fragment is first built.
     */
    public boolean allowSeatRequest = false;
    public int seatPosition = -1;

    public static RequestSeatDialog create(ChatRoomView chatRoomView, int seatPosition) {
        RequestSeatDialog dialog = new RequestSeatDialog();
        dialog.chatRoomView = chatRoomView;
        dialog.roomId = chatRoomView.getRoomId();
        dialog.meRequestSeat = chatRoomView.isMeRequestSeat();
        // Elements are added to the dialog's own lists, so later cache changes reach the pages
        // only through updateRequestUsers and updateInRoomUsers.
        dialog.requestUsers.addAll(ChatUserCache.getInstance().getSeatUsers());
        dialog.inRoomUsers.addAll(ChatUserCache.getInstance().getRoomUsers());
        dialog.seatPosition = seatPosition;
        return dialog;
    }

    public boolean scrollToEnd; //滑到最底部
    public ChatRoomView chatRoomView;

    public RequestSeatDialog setRequestEnabled(boolean requestEnabled) {
        this.requestEnabled = requestEnabled;
        return this;
    }

    public RequestSeatDialog setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /**
     * Decides the page set in createFragments and createTitles, so it has to be set before those
     * run.
     */
    public ChatUser targetUser;

    public RequestSeatDialog setTargetUser(ChatUser targetUser) {
        this.targetUser = targetUser;
        return this;
    }

    public RequestSeatDialog setAllowSeatRequest(boolean allowSeatRequest) {
        this.allowSeatRequest = allowSeatRequest;
        return this;
    }

    public RequestSeatDialog setSeatListener(SeatRequestListener seatListener) {
        this.seatListener = seatListener;
        return this;
    }

    public void updateInRoomUsers(List<ChatUser> inRoomUsers) {
        if (inRoomFragment != null) {
            // A fragment without a context is not attached, so the update is skipped for it.
            if (inRoomFragment.getContext() != null) {
                inRoomFragment.updateUsers(inRoomUsers);
            }
        }
    }

    public void updateRequestUsers(boolean meRequestSeat, boolean allowSeatRequest, List<ChatUser> requestUsers) {
        if (requestFragment != null) {
            // Same attachment check as for the in-room page.
            if (requestFragment.getContext() != null) {
                requestFragment.update(meRequestSeat, allowSeatRequest, requestUsers);
            }
        }
    }

    /**
     * Returns 0 while the request page has not been created, for example for an admin target in
     * friends mode.
     */
    public int getItemCount() {
        if (requestFragment != null) {
            return requestFragment.getItemCount();
        }
        return 0;
    }

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        if (scrollToEnd) {
            // After 200 ms the pager jumps to its last page, which is the in-room page whenever
            // both pages exist.
            handler.postDelayed(() -> {
                viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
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
        boolean isModeFriend = chatRoomView != null && chatRoomView.getChatRoomObj().isFriendsMode();
        if (!UserRoleUtils.isAdmin(targetUser)) {
            // Non-admin target: a single request page, built with showTitle true because setupTabs
            // will hide the tab strip.
            return new Fragment[]{getRequestFragment(true)};
        } else {
            if (!isModeFriend && !ChatModeFactory.getInstance().isGameMode()) {
                return new Fragment[]{getRequestFragment(false), getInRoomFragment()};
            } else {
                return new Fragment[]{getInRoomFragment()};
            }
        }
    }

    @Override
    public String[] createTitles() {
        boolean isModeFriend = chatRoomView != null && chatRoomView.getChatRoomObj().isFriendsMode();
        if (!UserRoleUtils.isAdmin(targetUser)) {
            return new String[]{getString(R.string.request)};
        } else {
            if (!isModeFriend && !ChatModeFactory.getInstance().isGameMode()) {
                return new String[]{getString(R.string.request), getString(R.string.in_room)};
            } else {
                return new String[]{getString(R.string.in_room)};
            }
        }
    }

    @Override
    public void setupTabs() {
        // A single page needs no tabs
        if (tabLayout != null && fragments != null && fragments.length == 1) {
            tabLayout.setVisibility(View.GONE);
            divideView.setVisibility(View.GONE);
            // Only the in-room page needs the dialog's title view; a lone request page shows its
            // own title through setShowTitle(true).
            if (fragments[0] instanceof ChatRoomUserFragment){
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(R.string.in_room);
            }
        } else {
            super.setupTabs();
        }
    }

    public final ChatRoomUserFragment getInRoomFragment() {
        if (inRoomFragment == null) {
            inRoomFragment = ChatRoomUserFragment.newInstance(roomId, 4103, inRoomUsers, seatPosition);
        }
        return inRoomFragment;
    }

    /**
     * The fragment is built once. Setters called after that first call have no effect on it,
     * because later calls return the cached instance unchanged. Its give-up button dismisses this
     * dialog.
     */
    public final RequestSeatFragment getRequestFragment(boolean showTitle) {
        if (requestFragment == null) {
            requestFragment = RequestSeatFragment.newInstance(roomId, meRequestSeat, requestUsers);
            requestFragment.setShowTitle(showTitle);
            requestFragment.setListener(seatListener);
            requestFragment.setGiveUpMode(allowSeatRequest);
            requestFragment.setPendingRequest(requestEnabled);
            requestFragment.setGiveUpListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        return requestFragment;
    }

    public RequestSeatDialog setScrollToEnd(boolean scrollToEnd) {
        this.scrollToEnd = scrollToEnd;
        return this;
    }

    public interface SeatRequestListener {
        void onRequest(boolean direct);
    }
}
