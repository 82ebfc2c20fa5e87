/*
 * Parses a room-versus-room battle from the room_pk_info object and orients it around the caller's
 * room. Both sides are read with ChatRoomParser and both top-user lists with UserParser. The pair
 * is then swapped when needed so that the current room and its users come first. A null input or a
 * missing room_pk_info object returns an empty RoomBattle instead of null.
 */
package app.chat.json;

import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatUser;
import com.brivotec.domain.RoomBattle;

import java.util.List;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class RoomBattleParser {

    public static final RoomBattleParser instance = new RoomBattleParser();

    public final RoomBattle parseRoomBattle(JSONObject jSONObject, String curRoomId) {
        // curRoomId must not be null; the Kotlin check throws otherwise, before any parsing.
        Intrinsics.checkNotNullParameter(curRoomId, "curRoomId");

        if (jSONObject == null) {
            return new RoomBattle(
                    null,
                    0,
                    null,
                    0,
                    0,
                    0,
                    null,
                    null,
                    null,
                    null,
                    null,
                    2047,
                    null
            );
        }

        JSONObject optJSONObject = jSONObject.optJSONObject("room_pk_info");
        // Gives the same empty battle as the null case above.
        if (optJSONObject == null) {
            return new RoomBattle(
                    null,
                    0,
                    null,
                    0,
                    0,
                    0,
                    null,
                    null,
                    null,
                    null,
                    null,
                    2047,
                    null
            );
        }

        // ChatRoomParser returns a blank room for a missing side, so parse.roomId can be compared
        // below without a null check.
        ChatRoom parse = ChatRoomParser.getInstance().parse(optJSONObject.optJSONObject("left_side"));
        ChatRoom parse2 = ChatRoomParser.getInstance().parse(optJSONObject.optJSONObject("right_side"));
        List<ChatUser> parseUsers = UserParser.getInstance().parseUsers(optJSONObject.optJSONArray("left_top_users"));
        List<ChatUser> parseUsers2 = UserParser.getInstance().parseUsers(optJSONObject.optJSONArray("right_top_users"));

        String str = optJSONObject.optString("id");
        Intrinsics.checkNotNullExpressionValue(str, "info.optString(\"id\")");

        int optInt = optJSONObject.optInt("status");

        String str2 = optJSONObject.optString("match_mode");
        Intrinsics.checkNotNullExpressionValue(str2, "info.optString(\"match_mode\")");

        int optInt2 = optJSONObject.optInt("countdown");
        int optInt3 = optJSONObject.optInt("duration");
        int optInt4 = optJSONObject.optInt("inviter_count");

        String str3 = optJSONObject.optString("winner");
        Intrinsics.checkNotNullExpressionValue(str3, "info.optString(\"winner\")");

        // The current room's side always comes first, the opponent's second
        ChatRoom chatRoom = Intrinsics.areEqual(curRoomId, parse.roomId) ? parse : parse2;
        Intrinsics.checkNotNullExpressionValue(chatRoom, "if (curRoomId == leftRoo\u2026) leftRoom else rightRoom");

        ChatRoom chatRoom2 = Intrinsics.areEqual(curRoomId, parse.roomId) ? parse2 : parse;
        Intrinsics.checkNotNullExpressionValue(chatRoom2, "if (curRoomId == leftRoo\u2026) rightRoom else leftRoom");

        // Only the left side's id is compared. With curRoomId "A" and left id "A", the current
        // side is left and the opponent is right. If the id matches neither side, say "C", the
        // right side is treated as the current room.
        List list = Intrinsics.areEqual(curRoomId, parse.roomId) ? parseUsers : parseUsers2;
        Intrinsics.checkNotNullExpressionValue(list, "if (curRoomId == leftRoo\u2026ist else rightTopUserList");

        // parseUsers is reused as the opponent's list. It is replaced by the right list when the
        // current room is on the left; otherwise it keeps the left list.
        if (Intrinsics.areEqual(curRoomId, parse.roomId)) {
            parseUsers = parseUsers2;
        }
        Intrinsics.checkNotNullExpressionValue(parseUsers, "if (curRoomId == leftRoo\u2026List else leftTopUserList");

        // Arguments follow the RoomBattle constructor order: the scalar battle fields, then
        // current room, opponent room, current users and opponent users.
        return new RoomBattle(
                str,
                optInt,
                str2,
                optInt2,
                optInt3,
                optInt4,
                str3,
                chatRoom,
                chatRoom2,
                list,
                parseUsers
        );
    }
}
