/*
 * Decides whether a room may be invited to a battle. The room must be a talk room, have battle
 * enabled, not be the room currently open in the search dialog, and reach the configured minimum
 * level.
 */
package app.chat.battle.invite;

import app.chatroom.config.DynamicChatConfig;

import com.brivotec.chat.chatroom.battle.room.search.RoomBattleSearchRoomDialogFragment;
import com.brivotec.domain.ChatRoom;

import kotlin.jvm.internal.Intrinsics;

public final class RoomInviteChecker {

    public static final boolean isInviteAble(ChatRoom room) {
        // All three values are read before the combined test, so battle info must be non-null even
        // for rooms that are not talk rooms.
        boolean battleEnabled = room.getBattleInfo().isEnable();
        boolean isCurrentRoom = Intrinsics.areEqual(RoomBattleSearchRoomDialogFragment.Companion.getCurrentRoomId(), room.roomId);
        // The level check is inclusive: with a minimum of 5, a level-5 room passes and a level-4
        // room fails.
        boolean levelReached = room.level >= DynamicChatConfig.getInstance().getRoomBattleMinLevel();
        return room.isTalkRoom() && battleEnabled && !isCurrentRoom && levelReached;
    }
}
