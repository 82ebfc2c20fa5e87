/*
 * Reads a JSON array of battle entries, each holding an id and two rooms under left and right.
 * Each room object goes through ChatRoomParser, and the id and both rooms together form one
 * RoomBattleRank.
 */
package app.chat.json;

import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.RoomBattleRank;

import java.util.ArrayList;
import java.util.List;

import net.parser.JsonParser;
import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class BattleRankParser implements JsonParser<List<? extends RoomBattleRank>, JSONArray> {

    public static final BattleRankParser instance = new BattleRankParser();

    @Override
    public List<RoomBattleRank> parse(JSONArray array) {
        // Null or empty input returns Kotlin's shared read-only empty list, not a new ArrayList.
        if (array == null || array.length() == 0) {
            return CollectionsKt.emptyList();
        } else {
            int capacity = array.length();
            List<RoomBattleRank> battles = new ArrayList<>(capacity);
            int length = array.length();
            for (int i = 0; i < length; ++i) {
                // Each element must be an object. The Intrinsics checks throw NullPointerException
                // if the id or either parsed room is null.
                JSONObject json = array.optJSONObject(i);

                String id = json.optString("id");
                Intrinsics.checkNotNullExpressionValue(id, "jsonObject.optString(\"id\")");

                ChatRoom lHs = ChatRoomParser.getInstance().parse(json.optJSONObject("left"));
                Intrinsics.checkNotNullExpressionValue(lHs, "ChatRoomItemParser.getIn\u2026ct.optJSONObject(\"left\"))");

                ChatRoom rHs = ChatRoomParser.getInstance().parse(json.optJSONObject("right"));
                Intrinsics.checkNotNullExpressionValue(rHs, "ChatRoomItemParser.getIn\u2026t.optJSONObject(\"right\"))");
                battles.add(new RoomBattleRank(id, lHs, rHs));
            }
            return battles;
        }
    }
}
