/*
 * Reads a room-experience JSON object into a ChatRoomExp, including the list of rewards for the
 * next level.
 */
package app.chat.json;

import com.brivotec.domain.ChatRoomExp;
import com.brivotec.domain.ChatroomLevelReward;

import net.parser.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatRoomExpParser implements JsonParser<ChatRoomExp, JSONObject> {
    public static final ChatRoomExpParser instance = new ChatRoomExpParser();

    public static ChatRoomExpParser getInstance() {
        return instance;
    }

    @Override
    public ChatRoomExp parse(JSONObject jSONObject) {
        ChatRoomExp chatRoomExp = new ChatRoomExp();
        // A null input yields a blank ChatRoomExp with no rewards added.
        if (jSONObject != null) {
            chatRoomExp.setLevel(jSONObject.optInt("current_level"));
            chatRoomExp.setExp(jSONObject.optInt("next_level"));
            chatRoomExp.setMaxExp(jSONObject.optInt("exp"));
            chatRoomExp.setRewardLevel(jSONObject.optInt("level_exp"));
            chatRoomExp.setName(jSONObject.optString("rules"));
            chatRoomExp.setDescription(jSONObject.optString("awards"));
            JSONArray optJSONArray = jSONObject.optJSONArray("next_level_rewards");
            // Without a next_level_rewards array the reward list is left as it is. Otherwise one
            // ChatroomLevelReward is appended per element, in array order, each built from that
            // element's object.
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    chatRoomExp.addReward(new ChatroomLevelReward(optJSONArray.optJSONObject(i)));
                }
            }
        }
        return chatRoomExp;
    }
}
