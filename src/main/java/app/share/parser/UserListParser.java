/*
 * Parses a JSON array of users by handing each element to the shared UserParser, so any filler
 * installed there also shapes these list items.
 */
package app.share.parser;

import app.core.net.parser.BaseJsonParser;

import com.brivotec.user.domain.User;

import org.json.JSONArray;

public class UserListParser extends BaseJsonParser<User> {

    public static final UserListParser INSTANCE = new UserListParser();

    public static UserListParser getInstance() {
        return INSTANCE;
    }

    @Override
    public User parseItem(JSONArray array, int i) {
        return UserParser.getInstance().parse(array.optJSONObject(i));
    }
}
