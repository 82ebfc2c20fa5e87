/*
 * Builds a GameConfig from one response object. The config holds a style string and five game
 * lists: trending, gaming, the trending_list ranking, and in-room moba and single games. Each list
 * goes through parseGames, which passes every element to ChatRoomGameParser. A null response
 * yields style v1 with all lists empty, the same defaults used for missing keys.
 */
package app.chat.json;

import com.brivotec.domain.ChatRoomGame;
import com.brivotec.domain.GameConfig;

import java.util.ArrayList;
import java.util.List;

import net.parser.JsonParser;
import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class GameConfigParser implements JsonParser<GameConfig, JSONObject> {

    public static final GameConfigParser instance = new GameConfigParser();

    /**
     * Returns Kotlin's read-only empty list for null or empty arrays, and otherwise a new list in
     * array order.
     */
    public final List<ChatRoomGame> parseGames(JSONArray array) {
        if (array != null && array.length() > 0) {
            List<ChatRoomGame> games = new ArrayList<>(array.length());
            int length = array.length();
            for (int i = 0; i < length; ++i) {
                ChatRoomGame game = ChatRoomGameParser.getInstance().parse(array.optJSONObject(i));
                games.add(game);
            }

            return games;
        } else {
            return CollectionsKt.emptyList();
        }
    }

    @Override
    public GameConfig parse(JSONObject result) {
        if (result == null) {
            List<ChatRoomGame> trending = CollectionsKt.emptyList();
            List<ChatRoomGame> gaming = CollectionsKt.emptyList();
            List<ChatRoomGame> ranks = CollectionsKt.emptyList();
            List<ChatRoomGame> inRoomMobas = CollectionsKt.emptyList();
            List<ChatRoomGame> inRoomSingles = CollectionsKt.emptyList();
            return new GameConfig("v1", trending, gaming, ranks, inRoomMobas, inRoomSingles);
        } else {
            // style defaults to v1 when absent. The check throws if the value is null.
            String style = result.optString("style", "v1");
            Intrinsics.checkNotNullExpressionValue(style, "result.optString(\"style\", \"v1\")");
            List<ChatRoomGame> trending = this.parseGames(result.optJSONArray("trending"));
            List<ChatRoomGame> gaming = this.parseGames(result.optJSONArray("gaming"));
            List<ChatRoomGame> ranks = this.parseGames(result.optJSONArray("trending_list"));
            // Both in-room lists come from the nested inroom object. If that object is missing,
            // null is passed and parseGames returns an empty list.
            List<ChatRoomGame> inRoomMobas = this.parseGames(result.optJSONObject("inroom") != null ? result.optJSONObject("inroom").optJSONArray("moba") : null);
            List<ChatRoomGame> inRoomSingles = this.parseGames(result.optJSONObject("inroom") != null ? result.optJSONObject("inroom").optJSONArray("single") : null);
            return new GameConfig(style, trending, gaming, ranks, inRoomMobas, inRoomSingles);
        }
    }

    public GameConfigParser() {
    }
}
