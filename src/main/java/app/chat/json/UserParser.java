package app.chat.json;

import com.brivotec.domain.ChatUser;

import java.util.LinkedList;
import java.util.List;

import net.parser.JsonParser;
import e.u.session.DefaultSession;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lazily created shared instance; parsing is delegated to the replaceable parser field.
 */
public class UserParser implements JsonParser<ChatUser, JSONObject> {

    public static volatile UserParser instance;

    public TypedParser<ChatUser> parser;

    /**
     * Double-checked lock: the outer check skips locking once created, and the inner check stops
     * two threads that both saw null from each creating an instance.
     */
    public static UserParser getInstance() {
        if (instance == null) {
            synchronized (UserParser.class) {
                if (instance == null) {
                    instance = new UserParser();
                }
            }
        }

        return instance;

    }

    @Override
    public ChatUser parse(JSONObject in) {
        // A parser assigned beforehand is kept; DefaultUserParser is only the fallback on first
        // use.
        if (parser == null) {
            parser = new DefaultUserParser();
        }
        return parser.parse(in);
    }

    public List<ChatUser> parseUsers(JSONArray jsonArray) {
        return parseUsersDedup(jsonArray, true);
    }

    /**
     * Never returns null; a null or empty array gives an empty list. Deduplication uses ChatUser
     * equality through contains, which scans the list, so cost grows with the square of its size.
     */
    public List<ChatUser> parseUsersDedup(JSONArray jsonArray, boolean deduplicator) {
        List<ChatUser> result = new LinkedList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            int len = jsonArray.length();
            JSONObject temp;
            ChatUser u;
            for (int i = 0; i < len; i++) {
                temp = jsonArray.optJSONObject(i);
                u = parse(temp);
                if (deduplicator) {
                    if (!result.contains(u)) {
                        result.add(u);
                    }
                } else {
                    result.add(u);
                }
            }
        }
        return result;
    }

    public static class DefaultUserParser implements TypedParser<ChatUser> {

        @Override
        public ChatUser parse(JSONObject in) {
            // Always returns a user; with null input or no "id" key it keeps its default field
            // values.
            ChatUser u = new ChatUser();
            if (in != null && in.has("id")) {
                fillUser(u, in);
            }
            return u;
        }

        public void fillUser(ChatUser u, JSONObject in) {
            u.id = in.optString("id", "");
            u.displayId = in.optString("display_id", "");
            u.name = in.optString("name", "");
            // As the other user parsers, a missing account type is "android"; the room's users carry
            // no token, so they take the session's, as the profiles fetched under it do.
            u.accountType = in.optString("account_type", "android");
            u.mobile = DefaultSession.getInstance().getUserAlias();
            // The room's messages, the gift panel and the gift messages read the name as nickname.
            u.nickname = u.name;
            // Missing gender falls back to "boy" and missing level to 1.
            u.gender = in.optString("gender", "boy");
            u.avatar = in.optString("avatar");
            // The room's seats, PK and gift counter results and the transfer search read the picture
            // as avatarUrl; the PK winners, the guarder, the gift panel, the user card and the
            // transfer screen read it as email (both kept in the user's parcel, avatar is not).
            u.avatarUrl = u.avatar;
            u.email = u.avatar;
            u.followed = in.optBoolean("followed");
            u.isNoble = "on".equals(in.optString("mic"));
            u.rank = in.optInt("role");
            u.isSilent = in.optBoolean("online");
            u.isBanned = in.optBoolean("is_host_candidate");
            u.setGiftCount(in.optInt("contribution"));
            JSONArray medalArray = in.optJSONArray("medals");
            // badgesJson is only overwritten when "medals" is an array, so any earlier value
            // survives otherwise.
            if (medalArray != null) {
                u.badgesJson = medalArray.toString();
            }
            u.setJoinTime(in.optLong("applied_at"));
            u.level = in.optInt("level", 1);
            u.country = in.optString("country");
            //Family
            u.familyId = in.optString("family_id");
            u.tagline = in.optString("family_tag");
            //Props
            u.setPropsInfo(PropsParser.getInstance().parse(in));
            u.setVipInfo(VipInfoParser.getInstance().parse(in));
            u.setMedals(MedalParser.getInstance().parse(in.optJSONArray("user_medals")));
        }
    }
}
