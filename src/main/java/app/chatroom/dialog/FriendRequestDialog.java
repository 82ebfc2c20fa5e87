/*
 * Shows one friend-request prompt at a time inside the room and queues the others by user id until
 * the current prompt is dismissed. Accepting sends the acceptance through PrivateMessageRepo and,
 * on success, caches the new contact and notifies the requester through the room API. Declining
 * records the time in ChatConfig and calls kickOut for that user. ChatConfig's isTimeExpired
 * decides whether a request is prompted at all.
 */
package app.chatroom.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.ChatContact;
import com.brivotec.domain.ChatUser;

import app.chat.config2.ChatConfig;
import app.chat.repo.ChatContactManager;
import app.chat.repo.PrivateMessageRepo;
import app.chatroom.base.RoomSection;
import app.chatroom.service.RoomApiHolder;
import app.util2.DialogUtils;
import e.u.session.DefaultSession;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FriendRequestDialog extends RoomSection {
    public AlertDialog requestDialog;
    /**
     * Id of the user in the showing prompt, empty when none; used so that user is not queued
     * again.
     */
    public String pendingUserId = "";
    /**
     * A HashMap keeps no order, so queued requests are not shown in arrival order.
     */
    public Map<String, ChatUser> pendingRequests = new HashMap<>();
    public PrivateMessageRepo friendService = new PrivateMessageRepo();
    public ChatContactManager contactCache = new ChatContactManager();

    public static void sendRequest(FriendRequestDialog requestDialog, ChatUser chatUser, String chatTime) {
        requestDialog.acceptFriendRequest(chatUser, chatTime);
    }

    /**
     * Builds the contact from the signed-in user and the requester. The cache and notification run
     * only when the callback reports true; a false or null result changes nothing.
     */
    public final void acceptFriendRequest(ChatUser chatUser, String chatTime) {
        ChatContact chatContact = ChatContact.create(DefaultSession.getInstance().getCurrentUser(), chatUser);
        this.friendService.acceptFriendRequest(chatContact.user.id, chatTime, "text", (code, response) -> {
            if (response != null && response) {
                this.contactCache.addFriend(chatContact);
                RoomApiHolder.getInstance().getApi().notifyUser(chatUser.id);
            }

        });
    }

    public void showFriendRequest(final ChatUser chatUser) {
        if (this.requestDialog != null && this.requestDialog.isShowing()) {
            // While a prompt is showing, a new request is queued unless the same user is already
            // queued or in the prompt; such duplicates are dropped.
            if (!this.pendingRequests.containsKey(chatUser.id) && !chatUser.id.equals(this.pendingUserId)) {
                this.pendingRequests.put(chatUser.id, chatUser);
            }

        } else {
            ChatRoomView chatRoomView = this.getChatRoomView();
            if (chatRoomView != null) {
                boolean isTimeExpired = ChatConfig.getInstance().isTimeExpired(chatRoomView.getRoomId(), chatUser.id);
                // Requests whose time has not expired since the last decline are dropped, not
                // queued.
                if (!isTimeExpired) {
                    return;
                }

                this.pendingUserId = chatUser.id;
                Activity activity = chatRoomView.getShowDialogActivity();
                if (activity != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(String.format(activity.getString(R.string.friend_request_with), chatUser.nickname));
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FriendRequestDialog.sendRequest(FriendRequestDialog.this, chatUser, chatUser.id);
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ChatConfig.getInstance().recordTime(FriendRequestDialog.this.getChatRoomView().getRoomId(), chatUser.id);
                            RoomApiHolder.getInstance().getApi().kickOut(chatUser.id);
                        }
                    });
                    // Runs on every dismissal. Each next request is removed from the queue before
                    // it is shown, so it is not queued again. Requests that do not show a prompt
                    // are passed over until one shows or the map is empty.
                    builder.setOnDismissListener((dialog) -> {
                        this.pendingUserId = "";
                        while (!this.pendingRequests.isEmpty() && !this.requestDialog.isShowing()) {
                            Iterator<Map.Entry<String, ChatUser>> iterator = this.pendingRequests.entrySet().iterator();
                            String requestId = iterator.next().getKey();
                            this.showFriendRequest(this.pendingRequests.remove(requestId));
                        }
                    });
                    this.requestDialog = builder.create();
                    DialogUtils.showDialog(this.requestDialog);
                }
            }
        }
    }
}
