/*
 * Keeps the room's join dialog and join-request dialog so they can be refreshed and closed later.
 * Each show method opens its dialog on the room's dialog-hosting activity and registers a destroy
 * observer that clears the stored field. dismissDialogs closes whichever dialogs are still added,
 * and unbindView calls it after the base unbinding so the dialogs are not left open once the view
 * is gone.
 */
package com.brivotec.chat.chatroom.view.dialog;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.join.ChatRoomJoinDialog;
import com.brivotec.chat.join.request.ChatRoomJoinRequestDialog;
import com.brivotec.domain.ChatUser;

import app.chatroom.base.RoomSection;

import java.util.List;

public class ChatRoomJoinDialogHelper extends RoomSection {
    public ChatRoomJoinDialog joinDialog;
    public ChatRoomJoinRequestDialog joinRequestDialog;

    public void dismissDialogs() {
        if (isFragmentAdded(joinDialog)) {
            // dismissAllowingStateLoss lets the dismissal go through even after the activity has
            // saved its state, as can happen while unbinding.
            joinDialog.dismissAllowingStateLoss();
        }
        if (isFragmentAdded(joinRequestDialog)) {
            joinRequestDialog.dismissAllowingStateLoss();
        }
    }

    public void showJoinDialog() {
        // With no activity to host the dialog nothing is shown, and the previously stored dialog
        // reference stays as it was.
        ChatRoomActivity activity = getChatRoomView().getShowDialogActivity();
        if (activity == null) {
            return;
        }
        joinDialog = ChatRoomJoinDialog.show(activity, getChatRoomView());
        // Captured so the observer clears the field only while it still points at this dialog; if
        // the join dialog is shown again before the first is destroyed, the older one's destroy
        // leaves the newer reference in place.
        final ChatRoomJoinDialog shownDialog = joinDialog;
        // Drops the reference once the dialog is destroyed.
        joinDialog.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            private void onDestroy() {
                if (joinDialog != null && joinDialog == shownDialog) {
                    // Removing the observer alongside the reference means it fires at most once
                    // for this dialog.
                    joinDialog.getLifecycle().removeObserver(this);
                    joinDialog = null;
                }
            }
        });
    }

    public void showJoinRequestDialog(List<ChatUser> requestUsers) {
        ChatRoomActivity activity = getChatRoomView().getShowDialogActivity();
        if (activity == null) {
            return;
        }

        joinRequestDialog = ChatRoomJoinRequestDialog.show(activity, getChatRoomView(), requestUsers);
        this.joinRequestDialog.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            private void onDestroy() {
                if (ChatRoomJoinDialogHelper.this.joinRequestDialog != null) {
                    ChatRoomJoinDialogHelper.this.joinRequestDialog.getLifecycle().removeObserver(this);
                    ChatRoomJoinDialogHelper.this.joinRequestDialog = null;
                }

            }
        });
    }

    public void refreshOnlineCount() {
        // Only a dialog attached to its activity is updated; a stored dialog that has not been
        // added yet, or was removed, is skipped.
        if (joinDialog != null && joinDialog.isAdded()) {
            joinDialog.updateOnlineCount();
        }
    }

    @Override
    public void unbindView() {
        super.unbindView();
        dismissDialogs();
    }


}
