/*
 * Turns a JSON search reply into a UserListResult of ChatUser by reading its hasMore flag and
 * users array.
 */
package app.user.search.parser;

import com.brivotec.domain.ChatUser;

import app.chat.json.UserParser;
import app.core.net.parser.ResponseParser;
import app.user.search.UserListResult;

import java.util.ArrayList;

import org.json.JSONObject;

public class UserListParser implements ResponseParser<UserListResult, JSONObject> {
    @Override
    public UserListResult parse(JSONObject jsonObject) {
        UserListResult<ChatUser> usersResult = new UserListResult<>();
        // A null object gives an empty user list with hasMore false, not null users.
        if (jsonObject == null) {
            return usersResult.setUsers(new ArrayList<>());
        }
        fillUsers(usersResult, jsonObject);
        return usersResult;
    }

    public final void fillUsers(UserListResult<ChatUser> usersResult, JSONObject jsonObject) {
        // optBoolean gives false for a missing hasMore, and optJSONArray gives null for a missing
        // users array, which is passed to UserParser as is.
        usersResult.setHasMore(jsonObject.optBoolean("hasMore"));
        usersResult.setUsers(UserParser.getInstance().parseUsers(jsonObject.optJSONArray("users")));
    }
}
