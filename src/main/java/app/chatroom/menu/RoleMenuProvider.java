/*
 * Builds the menu for a room by tab: tab 17 gives room controls, tab 80 gives activity and notice
 * items, and any other tab gives members, background and, for owners, media items. Two kinds of
 * owner flag are used: the isRoomOwner argument in tab 17, and the owner field set in the
 * constructor in the default tab.
 */
package app.chatroom.menu;

import com.brivotec.domain.ChatRoom;

import app.chatroom.config.DynamicChatConfig;

import java.util.ArrayList;
import java.util.List;

public class RoleMenuProvider implements MenuProvider {
    /**
     * This field is separate from the isRoomOwner argument and is read only in the default branch.
     */
    public final boolean owner;
    public final boolean showMembers;

    public RoleMenuProvider(boolean owner, boolean showMembers) {
        this.owner = owner;
        this.showMembers = showMembers;
    }

    @Override
    public List<MenuItem> buildMenu(ChatRoom room, boolean isRoomOwner, boolean isAdmin, int tabIndex) {
        List<MenuItem> items = new ArrayList<>();
        switch (tabIndex) {
            case 17:
                if (isRoomOwner) {
                    items.add(MenuItems.giftTimerItem(room.isRecording));
                    items.add(MenuItems.pkItem(room.isPlaying));
                    if (DynamicChatConfig.getInstance().isRoomBattleEnabled()) {
                        items.add(MenuItems.roomBattleItem());
                    }
                }
                items.add(MenuItems.luckyNumberToggleItem(room.isTop));
                if (isRoomOwner) {
                    items.add(MenuItems.onSeatModeItem(room.isHot));
                }
                items.add(MenuItems.roomLockItem(room.isBlocked));
                // The lucky wheel appears only for owners while the mic is on, and its switch
                // shows isCameraOn.
                if (isRoomOwner && room.isMicOn) {
                    items.add(MenuItems.luckyWheelItem(room.isCameraOn));
                }

                break;
            case 80:
                items.add(MenuItems.activityItem());
                items.add(MenuItems.broadcastItem());
                items.add(MenuItems.gatherMembersItem());
                items.add(MenuItems.drasaFenItem());
                if (isAdmin) {
                    items.add(MenuItems.luckyNumberItem());
                }
                break;
            default:
                items.add(MenuItems.membersItem(showMembers));
                if (owner) {
                    items.add(MenuItems.musicItem());
                }
                items.add(MenuItems.changeBackgroundItem());
                // Non-owners stop here with members and background only. For example, owner=false
                // gives [members, background], while owner=true gives [members, music, background,
                // soundEffect].
                if (!owner) return items;
                items.add(MenuItems.soundEffectItem());
                break;
        }
        return items;
    }
}
