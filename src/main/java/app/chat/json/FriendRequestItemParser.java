/*
 * Adapts the list parsing in BaseJsonParser to friend requests by handing the element at each
 * position to FriendRequestParser. Any delegate set on that parser therefore applies here too.
 */
package app.chat.json;

import com.brivotec.domain.NewFriendRequest;

import app.core.net.parser.BaseJsonParser;
import org.json.JSONArray;
import org.json.JSONObject;

public class FriendRequestItemParser extends BaseJsonParser<NewFriendRequest> {

    /**
     * Created lazily on first use, under a class lock.
     */
    public static volatile FriendRequestItemParser instance;

    public FriendRequestItemParser() {
    }

    public static FriendRequestItemParser getInstance() {
        if (instance == null) {
            synchronized (FriendRequestItemParser.class) {
                if (instance == null) {
                    instance = new FriendRequestItemParser();
                }
            }
        }
        return instance;
    }

    @Override
    public NewFriendRequest parseItem(JSONArray json, int position) {
        JSONObject object = json.optJSONObject(position);
        return FriendRequestParser.getInstance().parse(object);
    }
}
