/*
 * Turns a JSON object into a User through a replaceable UserFiller, which creates the instance and
 * copies the fields. setUserFiller swaps in a filler for a User subtype. Because there is one
 * shared INSTANCE, a swap affects every later parse, including the per-item parsing in
 * UserListParser.
 */
package app.share.parser;

import net.parser.JsonParser;

import com.brivotec.user.domain.User;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserParser implements JsonParser<User, JSONObject>, UserObjectParser<User> {

    public static final UserParser INSTANCE = new UserParser();

    /**
     * Raw type. It is filled in lazily on the first parse if no filler was set before that.
     */
    public UserFiller userFiller;

    public static UserParser getInstance() {
        return INSTANCE;
    }

    @Override
    public User parse(JSONObject object) {
        // The default is created only when no filler exists, so a filler set before the first
        // parse is never replaced.
        if (userFiller == null) {
            userFiller = new UserFiller();
        }
        User user = userFiller.createUser();
        // A null object, or one without "id", still yields the fresh user from createUser rather
        // than null.
        if (object != null && object.has("id")) {
            userFiller.fillFields(user, object);
        }
        return user;
    }

    public <T extends User> void setUserFiller(UserFiller<T> filler) {
        this.userFiller = filler;
    }

    public static class UserFiller<T extends User> {

        public T createUser() {
            // This is an unchecked cast. A filler for a User subtype must override createUser so
            // the object really is a T.
            return (T) new User();
        }

        public void fillFields(T user, JSONObject object) {
            // Most string fields default to "" when absent. accountType defaults to "android" and
            // gender to "boy". The one-argument optString calls also give "" when their key is
            // missing.
            user.id = object.optString("id", "");
            user.birthday = object.optString("display_id", "");
            user.did = object.optString("did", "");
            user.accountType = object.optString("account_type", "android");
            user.mobile = object.optString("token", "");
            user.nickname = object.optString("name", "");
            user.gender = object.optString("gender", "boy");
            user.avatarUrl = object.optString("announcement", "");
            user.country = object.optString("birthday", "");
            user.language = object.optString("phone", "");
            user.verified = object.optBoolean("eighteen", false);
            user.email = object.optString("avatar");
            user.displayName = object.optString("original_avatar");
            user.region = object.optString("address");
            user.timezone = object.optString("email", "");
            user.online = object.optBoolean("followed");
            user.notifyEnabled = object.optBoolean("is_first_time_login", false);
            user.premium = object.optBoolean("is_default_name", false);
            user.signature = object.optString("oid");
            user.following = object.optInt("fans_count");
            user.level = object.optInt("follow_count");
            user.followers = object.optInt("post_count");
            user.avatarFrame = object.optString("share_user_url");

            // Overridable hook placed between the other fields. A missing or non-array "medals"
            // key leaves badgesJson as it was.
            fillMedals(user, object);

            user.intro = object.optString("country");
            user.age = object.optInt("age", 0);
            // score defaults to 1 and age to 0 when their keys are missing.
            user.score = object.optInt("level", 1);
        }

        public void fillMedals(T user, JSONObject object) {
            JSONArray medals = object.optJSONArray("medals");
            if (medals != null) {
                user.badgesJson = medals.toString();
            }
        }
    }
}
