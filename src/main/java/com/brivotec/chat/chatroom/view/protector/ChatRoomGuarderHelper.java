/*
 * Keeps the room's guarder avatar and detail dialog in sync with data from GuarderDetailPresenter.
 * bindView attaches the presenter, requests guarders for the room, shows the container and makes
 * it clickable. Results come back through onFetchDataComplete, which redraws the avatar. A click
 * sets pendingClick and fetches again, so the dialog opens only once the fresh seat arrives.
 * setupData feeds a known user through the same callback without any request, and unbindView
 * detaches the presenter.
 */
package com.brivotec.chat.chatroom.view.protector;

import android.view.View;
import android.widget.ImageView;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.ChatUser;

import app.chatroom.base.RoomSection;
import app.chatroom.guarder.GuarderDetailDialog;
import app.chatroom.guarder.GuarderDetailPresenter;
import app.chatroom.model.MicSeat;
import app.error2.RequestError;
import app.chat.analytics.EventTracker;
import app.core.ui.context.AppContextHolder;
import com.bumptech.glide.Glide;

public class ChatRoomGuarderHelper extends RoomSection implements ChatRoomGuarderMvpView, View.OnClickListener {
    public ImageView avatarView;
    public GuarderDetailPresenter presenter = new GuarderDetailPresenter();
    /**
     * Set by a click and cleared when the next result is handled, so the background fetch started
     * in bindView never opens the dialog by itself.
     */
    public boolean pendingClick = false;
    public GuarderDetailDialog guarderDialog;

    @Override
    public void bindView(ChatRoomView chatRoomView) {
        super.bindView(chatRoomView);
        if (getChatRoomView() != null) {
            this.presenter.attach(getChatRoomView().getShowDialogActivity(), this);
            this.avatarView = (ImageView) getChatRoomView().findViewById(R.id.guarder_avatar_view);
            this.presenter.fetchGuarders(getChatRoomView().getRoomId());

            View guarderContainer = chatRoomView.findViewById(R.id.chat_room_protector_container_view);
            ImageView imageView = (ImageView) getChatRoomView().findViewById(R.id.guarder_avatar_frame);
            Glide.with(chatRoomView.getContext()).load(R.drawable.icon_mvp_frame).into(imageView);

            guarderContainer.setVisibility(View.VISIBLE);
            guarderContainer.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        this.pendingClick = true;
        this.presenter.fetchGuarders(getChatRoomView().getRoomId());
    }

    @Override
    public void onFetchDataComplete(RequestError error, MicSeat micSeat) {
        if (error == null && micSeat != null) {
            // Only a seat with micOn true loads micSeat.user.email as the image, with the default
            // avatar as placeholder and on load failure. Otherwise the default avatar is loaded
            // directly.
            if (micSeat.micOn) {
                Glide.with(AppContextHolder.getContext()).load(micSeat.user.email).placeholder(R.drawable.icon_mvp_avatar).error(R.drawable.icon_mvp_avatar).into(this.avatarView);
            } else {
                Glide.with(AppContextHolder.getContext()).load(R.drawable.icon_mvp_avatar).into(this.avatarView);
            }
            if (this.pendingClick) {
                this.pendingClick = false;
                showGuarderDialog(micSeat);
            }
        }
    }

    public void setupData(String str, ChatUser chatUser) {
        MicSeat micSeat;
        // Builds a seat locally instead of fetching. pendingClick is cleared first so
        // onFetchDataComplete only redraws the avatar, and the dialog opens here only when the
        // user matches the room user.
        if (chatUser != null && getChatRoomView().getRoomUser() != null) {
            micSeat = new MicSeat();
            micSeat.micOn = true;
            micSeat.user = chatUser;
            this.pendingClick = false;
            onFetchDataComplete(null, micSeat);
            if (chatUser.isSameId(getChatRoomView().getRoomUser().id)) {
                micSeat.speaking = true;
                showGuarderDialog(micSeat);
            }
        }
    }

    public final void showGuarderDialog(final MicSeat micSeat) {
        ChatRoomActivity showDialogActivity = getChatRoomView().getShowDialogActivity();
        // The dialog is created once per helper and then reused. Its item callback opens the user
        // detail card for the tapped user.
        if (this.guarderDialog == null && showDialogActivity != null) {
            this.guarderDialog = new GuarderDetailDialog(showDialogActivity, getChatRoomView().getRoomId(), (chatUser, index) -> showUserDetail(chatUser));
        }
        // Skips while the dialog is already showing, so repeated results don't re-track the click
        // or reset its content. A seat with a null user is tracked with an empty id.
        if (this.guarderDialog != null && !this.guarderDialog.isShowing() && getChatRoomView().getShowDialogActivity() != null) {
            String str = "";
            if (micSeat.user != null) {
                str = micSeat.user.id;
            }
            EventTracker.clickRoomWinner(getChatRoomView().getRoomId(), micSeat.micOn, str);
            this.guarderDialog.setGuarderInfo(micSeat);
        }
    }

    public final void showUserDetail(ChatUser chatUser) {
        if (getChatRoomView() != null) {
            // The second argument is true when the viewer is the broadcaster or the room owner.
            getChatRoomView().showDetailDialog(chatUser, getChatRoomView().isMeBroadcaster() || getChatRoomView().isRoomOwner());
        }
    }

    @Override
    public void unbindView() {
        super.unbindView();
        this.presenter.detach();
    }
}
