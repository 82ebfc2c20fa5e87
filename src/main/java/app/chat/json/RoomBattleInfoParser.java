/*
 * Builds the pk-related RoomBattleInfo from top-level keys of a room object; ChatRoomParser passes
 * it each whole room object.
 */
package app.chat.json;

import com.brivotec.domain.RoomBattleInfo;

import net.parser.JsonParser;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class RoomBattleInfoParser implements JsonParser<RoomBattleInfo, JSONObject> {

    public static final RoomBattleInfoParser instance = new RoomBattleInfoParser();

    @Override
    public RoomBattleInfo parse(JSONObject result) {
        if (result == null) {
            // A null input returns a RoomBattleInfo built with empty values rather than null.
            return new RoomBattleInfo(null, false, false, 0, 0, 31, null);
        }

        String str = result.optString("pk_id");
        // optString returns a non-null fallback for a missing key, so this check passes whenever
        // result is non-null.
        Intrinsics.checkNotNullExpressionValue(str, "result.optString(\"pk_id\")");

        return new RoomBattleInfo(str, result.optBoolean("enable_pk_v2"), result.optBoolean("pk_v2"),
                result.optInt("pk_v2_state"), result.optInt("score"));
    }
}
