/*
 * Sets the same room state on every room of a list in place; a null or empty list is left
 * untouched.
 */
package chat.ui.list;

import com.brivotec.domain.ChatRoom;

import e.u.ui.CollectionUtils;

import java.util.List;

public final class ChatRoomHelper {

    public static void assignStatus(List<ChatRoom> list, int roomState) {
        if (!CollectionUtils.isNotEmpty(list)) {
            return;
        }
        for (ChatRoom chatRoom : list) {
            chatRoom.roomState = roomState;
        }
    }

}
