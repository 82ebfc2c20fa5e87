/*
 * Extends the default friend-request parsing by copying the medals array found under the user
 * object into the receiver's badgesJson, stored as JSON text.
 */
package app.friend;

import com.brivotec.domain.NewFriendRequest;

import app.chat.json.FriendRequestParser.DefaultFriendRequestParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 好友请求数据解析
 */
public class MedalFriendRequestParser extends DefaultFriendRequestParser {

    @Override
    public NewFriendRequest parse(JSONObject obj) {
        NewFriendRequest request = super.parse(obj);
        JSONObject receiver = obj.optJSONObject("user");
        // Without a user object the base parser's result is returned unchanged.
        if (receiver == null) {
            return request;
        }

        // A missing or empty medals array leaves badgesJson as the base parser set it; for
        // example, medals [] stores nothing.
        JSONArray badgesArray = receiver.optJSONArray("medals");
        if (badgesArray != null && badgesArray.length() > 0) {
            request.receiver.badgesJson = badgesArray.toString();
        }

        return request;
    }
}
