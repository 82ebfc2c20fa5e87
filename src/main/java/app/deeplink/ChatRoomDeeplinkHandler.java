/*
 * Consumes a /g/ room link directly when FloatWindowManager.isFloatingRoom accepts its room id: it
 * enters that room and closes the activity. Every other URI returns false, so the caller falls
 * back to its own routing.
 */
package app.deeplink;

import android.net.Uri;
import android.text.TextUtils;

import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.domain.ChatRoom;
import com.share.max.mvp.splash.SelectLanguageActivity;

import app.chatroom.main.presenter.FloatWindowManager;

public class ChatRoomDeeplinkHandler implements ActivityUriHandler {
    @Override
    public boolean handle(SelectLanguageActivity activity, Uri uri) {
        // The test runs on the whole URI string, so /g/ may appear anywhere; for example,
        // .../g/123 takes room id 123 from the last path segment.
        if (!uri.toString().contains("/g/")) {
            return false;
        }

        String roomId = uri.getLastPathSegment();
        if (TextUtils.isEmpty(roomId)) {
            return false;
        }

        FloatWindowManager windowManager = FloatWindowManager.getInstance();
        if (windowManager.isFloatingRoom(roomId)) {
            ChatRoom room = new ChatRoom();
            room.roomId = roomId;
            ChatRoomActivity.enterRoom(activity, room, "deeplink");
            activity.finish();
            return true;
        }

        return false;
    }
}
