/*
 * Builds a ChatRoomGame from a game JSON object by copying scalar fields directly and converting
 * an optional array of color strings into an int array. ChatRoomParser calls it for a room's
 * non-empty game object.
 */
package app.chat.json;

import android.graphics.Color;

import com.brivotec.domain.ChatRoomGame;

import net.parser.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatRoomGameParser implements JsonParser<ChatRoomGame, JSONObject> {
    public static ChatRoomGameParser instance = new ChatRoomGameParser();

    public static ChatRoomGameParser getInstance() {
        return instance;
    }

    @Override
    public ChatRoomGame parse(JSONObject jSONObject) {
        ChatRoomGame chatRoomGame = new ChatRoomGame();
        // A null input returns a blank game; missing keys become empty strings, 0 or false.
        if (jSONObject != null) {
            chatRoomGame.label = jSONObject.optString("name");
            chatRoomGame.gameUrl = jSONObject.optString("url");
            chatRoomGame.title = jSONObject.optString("icon");
            chatRoomGame.logoUrl = jSONObject.optString("channel_icon");
            chatRoomGame.subtitle = jSONObject.optString("trending_icon");
            chatRoomGame.summary = jSONObject.optString("trending_list_icon");
            chatRoomGame.sortOrder = jSONObject.optInt("list_position");
            chatRoomGame.coverUrl = jSONObject.optString("room_icon");
            chatRoomGame.visible = jSONObject.optBoolean("is_full_screen");
            chatRoomGame.appId = jSONObject.optString("game_type");
            chatRoomGame.selected = jSONObject.optBoolean("consumption_guide");
            chatRoomGame.landscape = jSONObject.optBoolean("need_conn");
            chatRoomGame.priority = jSONObject.optInt("user_count");
            chatRoomGame.extra = jSONObject.optString("status");
            chatRoomGame.gameId = jSONObject.optString("scene");
            chatRoomGame.setRatioText(jSONObject.optString("aspect_ratio"));
            chatRoomGame.extraUrl = jSONObject.optString("cocos_game_id");
            // The try guards only the color conversion, so every field above is already set if it
            // fails.
            try {
                JSONArray optJSONArray = jSONObject.optJSONArray("bg_gradient_color");
                // An absent or empty array leaves dimens at its default instead of allocating a
                // zero-length array.
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    chatRoomGame.dimens = new int[optJSONArray.length()];
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        // Color.parseColor throws IllegalArgumentException for an unknown color
                        // string, and the catch then stops the loop with the array already
                        // allocated. For ["#FF0000", "bad"], dimens has length 2, slot 0 holds red
                        // and slot 1 stays 0.
                        chatRoomGame.dimens[i] = Color.parseColor(optJSONArray.optString(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return chatRoomGame;
    }
}
