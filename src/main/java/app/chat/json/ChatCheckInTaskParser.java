/*
 * Builds a ChatCheckInTask from one JSON object by copying three top-level values and handing the
 * same object to CheckInListParser for the item list.
 */
package app.chat.json;

import com.brivotec.domain.ChatCheckInTask;

import net.parser.JsonParser;

import org.json.JSONObject;

public class ChatCheckInTaskParser implements JsonParser<ChatCheckInTask, JSONObject> {
    public static final ChatCheckInTaskParser instance = new ChatCheckInTaskParser();

    public static ChatCheckInTaskParser getInstance() {
        return instance;
    }

    @Override
    public ChatCheckInTask parse(JSONObject jSONObject) {
        ChatCheckInTask chatCheckInTask = new ChatCheckInTask();
        // A null input returns the blank task rather than null, so the result of parse is never
        // null.
        if (jSONObject == null) {
            return chatCheckInTask;
        }
        chatCheckInTask.setName(jSONObject.optString("check_in_start_at"));
        chatCheckInTask.setDescription(jSONObject.optString("check_in_end_at"));
        chatCheckInTask.setTotal(jSONObject.optInt("checked_in_days"));
        // CheckInListParser receives the whole object, not a sub-array, so it reads its own keys
        // from the top level.
        chatCheckInTask.setItems(CheckInListParser.getInstance().parse(jSONObject));
        return chatCheckInTask;
    }
}
