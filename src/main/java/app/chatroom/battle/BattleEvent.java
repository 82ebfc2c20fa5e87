/*
 * Immutable event objects passed over the app's event bus to drive the room PK (battle) flow; each
 * carries a type string, a match mode and a chat room. The nested factory builds one event per
 * type. Where an event has no room of its own it fills an empty match mode and a fresh blank
 * ChatRoom, so consumers never see null for either field. RoomPkManager reacts to three of these
 * type strings and posts the stop event itself.
 */
package app.chatroom.battle;

import com.brivotec.domain.ChatRoom;

public final class BattleEvent {
    /**
     * Shared factory instance; events in this flow are built through it, so the type strings are
     * kept in one place.
     */
    public static final BattleEventFactory Companion = new BattleEventFactory();
    public final ChatRoom chatRoom;
    /**
     * Empty for every type except battle_created, whose mode RoomPkManager later saves and
     * reports.
     */
    public final String machMode;
    public final String type;

    public BattleEvent(String type, String machMode, ChatRoom chatRoom) {
        this.type = type;
        this.machMode = machMode;
        this.chatRoom = chatRoom;
    }

    public final ChatRoom getChatRoom() {
        return this.chatRoom;
    }

    public final String getMachMode() {
        return this.machMode;
    }

    public final String getType() {
        return this.type;
    }

    public static final class BattleEventFactory {
        public BattleEventFactory() {
        }

        public final BattleEvent onRoomPkMenuClick() {
            return new BattleEvent("on_room_pk_menu_click", "", new ChatRoom());
        }

        /**
         * The only factory method that sets a match mode.
         */
        public final BattleEvent battleCreated(String machMode, ChatRoom inviteeChatRoom) {
            return new BattleEvent("battle_created", machMode, inviteeChatRoom);
        }

        public final BattleEvent stopRoomBattle() {
            return new BattleEvent("stop_room_battle", "", new ChatRoom());
        }

        public final BattleEvent agreeInvite(ChatRoom chatRoom) {
            return new BattleEvent("agree_invite", "", chatRoom);
        }

        public final BattleEvent refuseInvite(ChatRoom chatRoom) {
            return new BattleEvent("refuse_invite", "", chatRoom);
        }

        public final BattleEvent inviteRoom(ChatRoom inviteeChatRoom) {
            return new BattleEvent("invite_room", "", inviteeChatRoom);
        }

        public final BattleEvent matchCancelSuccess() {
            return new BattleEvent("match_cancel_success", "", new ChatRoom());
        }

        public final BattleEvent closeCreatePager() {
            return new BattleEvent("close_create_pager", "", new ChatRoom());
        }

        public final BattleEvent intoBattleRoom(ChatRoom chatRoom) {
            return new BattleEvent("into_battle_room", "", chatRoom);
        }
    }

    /**
     * Builds a new menu-click event on each call rather than returning a stored one.
     */
    public static final BattleEvent getCurrent() {
        return Companion.onRoomPkMenuClick();
    }
}
