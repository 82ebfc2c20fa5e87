/*
 * Click handler for the bottom mic button that toggles the current room user's microphone. It
 * holds the room view weakly and ignores clicks once the view is gone. Hosts and other users take
 * separate paths that differ in step order and tracking label ("host" or "visit"). Each path flips
 * the user's isNoble flag, mutes or unmutes through the ChatManager sound effects object, calls
 * the room API with mic_turn_off or mic_turn_on, and updates the bottom mic icon.
 */
package app.chatroom.base;

import android.view.View;

import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.ChatUser;

import app.chat.analytics.EventTracker;
import app.chat.sdk.ChatManager;
import app.chatroom.service.RoomApiHolder;

import java.lang.ref.WeakReference;

public class MicClickListener implements View.OnClickListener {
    public WeakReference<ChatRoomView> viewRef;

    public MicClickListener(ChatRoomView view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * Null when no reference was set or the view has been collected.
     */
    public final ChatRoomView getView() {
        return null != viewRef ? viewRef.get() : null;
    }

    @Override
    public void onClick(View v) {
        ChatRoomView view = getView();
        if (null == view) {
            return;
        }

        if (view.isRoomHost()) {
            toggleHostMic(view, view.getRoomUser());
        } else {
            toggleAudienceMic(view, view.getRoomUser());
        }

    }

    /**
     * isNoble is flipped and taken as the new mic state; the icon, the microphone, the server
     * report and the tracking all follow it.
     */
    public final void toggleAudienceMic(ChatRoomView chatRoomView, ChatUser chatUser) {
        if (chatUser.isNoble) {
            chatUser.isNoble = false;
            chatRoomView.setBottomMicroIcon(false);
            ChatManager.getInstance().createSoundEffects().muteMic();
            RoomApiHolder.getInstance().getApi().setNickname(chatUser.id, "mic_turn_off");
            EventTracker.chatroomMute("visit", chatUser.id, chatRoomView.getRoomId());
        } else {
            chatUser.isNoble = true;
            chatRoomView.setBottomMicroIcon(true);
            ChatManager.getInstance().createSoundEffects().unmuteMic();
            RoomApiHolder.getInstance().getApi().setNickname(chatUser.id, "mic_turn_on");
            EventTracker.chatroomOpenSpeaker("visit", chatUser.id, chatRoomView.getRoomId());
        }
    }

    /**
     * Unlike the audience path, the icon is set once after the branch, from the flipped value.
     */
    public final void toggleHostMic(ChatRoomView chatRoomView, ChatUser roomUser) {
        if (null == chatRoomView) {
            return;
        }

        if (roomUser.isNoble) {
            roomUser.isNoble = false;
            RoomApiHolder.getInstance().getApi().setNickname(roomUser.id, "mic_turn_off");
            ChatManager.getInstance().createSoundEffects().muteMic();
            EventTracker.chatroomMute("host", roomUser.id, chatRoomView.getRoomId());
        } else {
            roomUser.isNoble = true;
            RoomApiHolder.getInstance().getApi().setNickname(roomUser.id, "mic_turn_on");
            ChatManager.getInstance().createSoundEffects().unmuteMic();
            EventTracker.chatroomOpenSpeaker("host", roomUser.id, chatRoomView.getRoomId());
        }

        chatRoomView.setBottomMicroIcon(roomUser.isNoble);
    }
}
