/*
 * Maps a JSON array of room-class objects to ChatRoomClazz instances, one per element in order,
 * writing their public fields directly.
 */
package app.chat.json;

import com.brivotec.domain.ChatRoomClazz;

import net.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatRoomClazzListParser implements JsonParser<List<ChatRoomClazz>, JSONArray> {
    public static final ChatRoomClazzListParser instance = new ChatRoomClazzListParser();

    public static ChatRoomClazzListParser getInstance() {
        return instance;
    }

    @Override
    public List<ChatRoomClazz> parse(JSONArray jSONArray) {
        ArrayList arrayList = new ArrayList();
        // A null or empty array returns an empty mutable list.
        if (jSONArray != null && jSONArray.length() > 0) {
            for (int i = 0; i < jSONArray.length(); i++) {
                ChatRoomClazz chatRoomClazz = new ChatRoomClazz();
                // Each element must be a JSON object, because the fields below are read with no
                // null check.
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                chatRoomClazz.roomClass = optJSONObject.optInt("class");
                chatRoomClazz.url = optJSONObject.optString("url");
                chatRoomClazz.name = optJSONObject.optString("name");
                // Missing numeric keys read as 0 through optInt, and missing strings read as the
                // fallback of optString.
                chatRoomClazz.price = optJSONObject.optInt("price");
                chatRoomClazz.adminLimit = optJSONObject.optInt("admin_limit");
                chatRoomClazz.onlineUserLimit = optJSONObject.optInt("online_user_limit");
                arrayList.add(chatRoomClazz);
            }
        }
        return arrayList;
    }
}
