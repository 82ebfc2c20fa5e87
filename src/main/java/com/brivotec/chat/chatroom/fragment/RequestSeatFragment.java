/*
 * Panel for requesting, or giving up, a seat in a chat room: a title with the waiting count, a
 * nested ChatRoomUserFragment listing the waiting users, and one button. The setters configure the
 * fragment before its view exists; initWidgets then builds the child list and applies the state.
 * The button runs submitRequest, which calls the room API and tells the listener, while update and
 * updateState redraw the button and title when the caller reports a new state.
 */
package com.brivotec.chat.chatroom.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.dialog.RequestSeatDialog;
import com.brivotec.domain.ChatUser;
import com.brivotec.ui.fragments.BaseFragment;

import app.chatroom.service.RoomApiHolder;
import app.tab.appbar.DebounceClickListener;
import app.core.ui.DisplayUtils;

import java.util.LinkedList;
import java.util.List;

public class RequestSeatFragment extends BaseFragment {
    public TextView requestButton;
    public String roomId = "";
    public List<ChatUser> users = new LinkedList<>();
    public ChatRoomUserFragment chatRoomUserFragment;
    public boolean requesting;
    /**
     * Set through setPendingRequest; when true, initWidgets submits a request straight away unless
     * one is already in progress.
     */
    public boolean pendingRequest;
    public boolean giveUpMode = false;
    public TextView titleView;
    public boolean showTitle = true;
    public RequestSeatDialog.SeatRequestListener listener;
    public View.OnClickListener giveUpListener;

    public static RequestSeatFragment newInstance(String roomId, boolean requesting, List<ChatUser> users) {
        RequestSeatFragment fragment = new RequestSeatFragment();
        fragment.roomId = roomId;
        fragment.requesting = requesting;
        fragment.users.addAll(users);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_request_seat;
    }

    public int getItemCount() {
        return chatRoomUserFragment != null ? chatRoomUserFragment.getItemCount() : 0;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        this.chatRoomUserFragment = ChatRoomUserFragment.newInstance(this.roomId, 4099, this.users);
        this.getChildFragmentManager().beginTransaction()
                .add(R.id.container, this.chatRoomUserFragment).commitAllowingStateLoss();
        this.titleView = this.contentView.findViewById(R.id.tv_title);
        this.requestButton = this.contentView.findViewById(R.id.btn_request_seat);
        this.requestButton.setOnClickListener(
                new DebounceClickListener(view -> submitRequest())
        );
        if (!showTitle) {
            this.titleView.setVisibility(View.GONE);
        }

        updateState(requesting);
        if (!requesting && pendingRequest) {
            submitRequest();
        }
    }

    public final void submitRequest() {
        // Give-up mode takes precedence: it disconnects, notifies giveUpListener with a null view
        // and skips the request listener.
        if (giveUpMode) {
            RoomApiHolder.getInstance().getApi().disconnect();
            if (this.giveUpListener != null) {
                this.giveUpListener.onClick(null);
            }
            return;
        }

        if (requesting) {
            RoomApiHolder.getInstance().getApi().connect();
        } else {
            RoomApiHolder.getInstance().getApi().closeRoomGame();
        }

        if (this.listener != null) {
            // The listener receives the toggled value, but requesting itself is not changed here;
            // the UI changes only when updateState or update is called.
            this.listener.onRequest(!requesting);
        }
    }

    public void setPendingRequest(boolean pendingRequest) {
        this.pendingRequest = pendingRequest;
    }

    public void setGiveUpListener(View.OnClickListener giveUpListener) {
        this.giveUpListener = giveUpListener;
    }

    public void setGiveUpMode(boolean giveUpMode) {
        this.giveUpMode = giveUpMode;
    }

    public void setListener(RequestSeatDialog.SeatRequestListener listener) {
        this.listener = listener;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * titleView and chatRoomUserFragment are assigned in initWidgets, so this must run after it;
     * only requestButton is null-checked.
     */
    public final void updateState(boolean requesting) {
        this.requesting = requesting;
        if (this.requestButton != null) {
            // The gray requesting look appears only while requesting outside give-up mode;
            // otherwise the button offers to give up the mic or to apply.
            if (!giveUpMode && requesting) {
                this.requestButton.setText(R.string.seat_requesting);
                this.requestButton.setBackgroundResource(R.drawable.bg_chat_request_btn_gray);
            } else {
                this.requestButton.setText(giveUpMode ? R.string.give_up_mic : R.string.apply_for_a_seat);
                this.requestButton.setBackgroundResource(R.drawable.bg_chat_request_btn);
            }

            this.requestButton.post(() -> {
                if (this.requestButton.getLineCount() > 1) {
                    this.requestButton.setTextSize(16);
                    this.requestButton.setPaddingRelative(DisplayUtils.dp(10), DisplayUtils.dp(4), DisplayUtils.dp(10), DisplayUtils.dp(4));
                } else {
                    this.requestButton.setTextSize(18);
                    this.requestButton.setPaddingRelative(DisplayUtils.dp(10), DisplayUtils.dp(8), DisplayUtils.dp(10), DisplayUtils.dp(8));
                }
            });
        }
        this.titleView.setText(String.format(getString(R.string.xxx_people_r_waiting), chatRoomUserFragment.getItemCount()));
    }

    public void update(boolean requesting, boolean isBroadcasting, List<ChatUser> users) {
        if (this.chatRoomUserFragment != null) {
            // Users are replaced first so that the waiting count updateState writes into the title
            // matches the new list.
            this.chatRoomUserFragment.updateUsers(users);
        }

        this.giveUpMode = isBroadcasting;
        updateState(requesting);
    }
}
