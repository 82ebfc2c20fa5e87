/*
 * Contract for building the menu item list for a room and tab.
 */
package app.chatroom.menu;

import com.brivotec.domain.ChatRoom;

import java.util.List;

public interface MenuProvider {
    List<MenuItem> buildMenu(ChatRoom room, boolean isRoomOwner, boolean isAdmin, int tabIndex);
}
