/*
 * Fills a ChatRoomExp from a shorter summary object. It sets only level, max experience, reward
 * level and badge URL, and leaves every other field at its default; a null input returns the blank
 * object.
 */
package app.chat.json;

import com.brivotec.domain.ChatRoomExp;

import net.parser.JsonParser;

import org.json.JSONObject;

public class ChatRoomExpSummaryParser implements JsonParser<ChatRoomExp, JSONObject> {
    public static final ChatRoomExpSummaryParser instance = new ChatRoomExpSummaryParser();

    public static ChatRoomExpSummaryParser getInstance() {
        return instance;
    }

    @Override
    public ChatRoomExp parse(JSONObject jSONObject) {
        ChatRoomExp chatRoomExp = new ChatRoomExp();
        if (jSONObject != null) {
            chatRoomExp.setLevel(jSONObject.optInt("current_level"));
            chatRoomExp.setMaxExp(jSONObject.optInt("exp"));
            chatRoomExp.setRewardLevel(jSONObject.optInt("day_exp"));
            chatRoomExp.setBadgeUrl(jSONObject.optString("noti"));
        }
        return chatRoomExp;
    }
}
