/*
 * Reads the data array of a response into TGUser objects holding id, name and icon, with the icon
 * stored in email. The Companion offers getInstance for Kotlin-style callers.
 */
package app.chat.json;

import com.syvano.TGUser;

import java.util.ArrayList;
import java.util.List;

import net.parser.JsonParser;
import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UserListParser implements JsonParser<List<? extends TGUser>, JSONObject> {

    public static final Companion Companion = new Companion(null);

    public static final UserListParser instance = new UserListParser();

    public static final UserListParser getInstance() {
        return instance;
    }

    @Override
    public List<TGUser> parse(JSONObject json) {
        List<TGUser> users = new ArrayList<>();

        // A null input, a missing data array or an empty one all give an empty list.
        if (json != null) {
            JSONArray array = json.optJSONArray("data");
            if (array != null && array.length() > 0) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    // Each element must be an object, because its fields are read without a null
                    // check.
                    JSONObject item = array.optJSONObject(i);
                    TGUser user = new TGUser();
                    user.id = item.optString("id");
                    user.email = item.optString("icon");
                    user.nickname = item.optString("name");
                    user.id = item.optString("id");
                    users.add(user);
                }
            }
        }

        return users;
    }

    public static final class Companion {
        public Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final UserListParser getInstance() {
            return UserListParser.getInstance();
        }
    }

    public UserListParser() {
    }
}
