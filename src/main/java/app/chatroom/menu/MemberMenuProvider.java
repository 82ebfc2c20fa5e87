/*
 * Builds a menu list for the room from its owner and admin flags. On tabs 17 and 80 it returns an
 * empty list; otherwise it adds fixed items and then owner-only and admin-only ones. Toggle items
 * take their on/off state from the ChatRoom flags passed in.
 */
package app.chatroom.menu;

import com.brivotec.domain.ChatRoom;

import app.chatroom.config.DynamicChatConfig;

import java.util.ArrayList;
import java.util.List;

public class MemberMenuProvider implements MenuProvider {

    /**
     * Passed to membersItem, where it sets the red point shown on the members entry.
     */
    public final boolean membersEnabled;

    public MemberMenuProvider(boolean membersEnabled) {
        this.membersEnabled = membersEnabled;
    }

    @Override
    public List<MenuItem> buildMenu(ChatRoom chatRoom, boolean isRoomOwner, boolean isAdmin, int tabIndex) {
        List<MenuItem> items = new ArrayList<>();
        // An empty list here means nothing is drawn for these two tabs.
        if (tabIndex == 17 || tabIndex == 80) {
            return items;
        }

        items.add(MenuItems.membersItem(membersEnabled));
        items.add(MenuItems.musicItem());
        items.add(MenuItems.soundEffectItem());
        items.add(MenuItems.broadcastItem());

        // For owners, giftTimer is checked from isRecording and pk from isPlaying; the room battle
        // item also depends on the DynamicChatConfig setting read at build time.
        if (isRoomOwner) {
            items.add(MenuItems.giftTimerItem(chatRoom.isRecording));
            items.add(MenuItems.pkItem(chatRoom.isPlaying));
            if (DynamicChatConfig.getInstance().isRoomBattleEnabled()) {
                items.add(MenuItems.roomBattleItem());
            }
        }
        items.add(MenuItems.luckyNumberToggleItem(chatRoom.isTop));
        items.add(MenuItems.drasaFenItem());

        if (isAdmin) {
            items.add(MenuItems.luckyNumberItem());
        }

        return items;
    }
}
