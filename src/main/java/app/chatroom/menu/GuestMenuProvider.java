/*
 * Builds a menu list that is empty when tabIndex is 17 or 80; otherwise it holds the drasaFen
 * item, followed by the lucky number item when isAdmin is true.
 */
package app.chatroom.menu;

import com.brivotec.domain.ChatRoom;

import java.util.ArrayList;
import java.util.List;

public class GuestMenuProvider implements MenuProvider {
    @Override
    public List<MenuItem> buildMenu(ChatRoom room, boolean isRoomOwner, boolean isAdmin, int tabIndex) {
        List<MenuItem> items = new ArrayList<>();

        if (tabIndex == 17 || tabIndex == 80) {
            return items;
        }

        items.add(MenuItems.drasaFenItem());
        if (isAdmin) {
            items.add(MenuItems.luckyNumberItem());
        }
        return items;
    }
}
