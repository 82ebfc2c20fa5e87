/*
 * Handles broadcast-wish messages by turning the payload into a push message and queueing it on
 * the shared broadcast manager. Messages that arrive while the app is in the background are
 * dropped, and the chat room view is never touched.
 */
package app.chatroom.message.handler;

import app.chatroom.broadcast.BroadcastManager;
import app.chatroom.model.PushMessage;
import app.core2.AppSession;
import app.message.model.ChatMessage;

import com.brivotec.chat.chatroom.main.ChatRoomInterfaceView;

import org.json.JSONObject;

public class BroadcastWishHandler implements MessageHandler {

    @Override
    public void handle(ChatRoomInterfaceView chatRoomInterfaceView, ChatMessage chatMessage) {
        AppSession appSession = AppSession.getInstance();
        // The foreground check comes first, so nothing is parsed or queued while the app is in the
        // background.
        if (!appSession.isInForeground()) {
            return;
        }

        JSONObject payloadJSON = chatMessage.getPayload();
        PushMessage pushMessage = PushMessage.fromJson(payloadJSON);
        BroadcastManager.getInstance().enqueue(pushMessage);
    }
}
