package app.chat.json;

import com.brivotec.domain.ChatRoom;

import net.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatRoomListParser implements JsonParser<List<ChatRoom>, JSONObject> {
    public static final ChatRoomListParser instance = new ChatRoomListParser();

    public static ChatRoomListParser getInstance() {
        return instance;
    }

    /**
     * Always returns a new list. A non-object entry in "chatrooms" still adds an empty room,
     * because ChatRoomParser returns one for null input.
     */
    @Override
    public List<ChatRoom> parse(JSONObject jSONObject) {
        ArrayList arrayList = new ArrayList();
        if (jSONObject != null) {
            JSONArray optJSONArray = jSONObject.optJSONArray("chatrooms");
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    arrayList.add(ChatRoomParser.getInstance().parse(optJSONArray.optJSONObject(i)));
                }
            }
        }
        return arrayList;
    }
}
