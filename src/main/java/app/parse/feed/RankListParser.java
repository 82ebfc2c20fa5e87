/*
 * Reads a ranking response into UserProfile objects. parse accepts the response only when "status"
 * equals "OK" in any letter case and a "data" object is present, then parseRank walks the "rank"
 * array inside data. Each entry's fields go through the profile's setters, and its "medals" array
 * goes through BadgeParser.
 */
package app.parse.feed;

import app.core.UserProfile;

import app.share.parser.BadgeParser;

import net.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankListParser implements JsonParser<List<UserProfile>, JSONObject> {

    /**
     * json must not be null; parse calls this only with a checked object.
     */
    public final List<UserProfile> parseRank(JSONObject json){
        List<UserProfile> userProfileList = new ArrayList<>();
        JSONArray rank = json.optJSONArray("rank");
        if (rank != null){
            for (int i = 0; i < rank.length(); i++) {
                UserProfile userProfile = new UserProfile();
                JSONObject user = rank.optJSONObject(i);
                // Non-object entries are skipped, so the result can be shorter than the array.
                // Example: a rank array of [{...}, 5] gives one profile.
                if (user != null){
                    userProfile.setCountryCode(user.optString("name",""));
                    userProfile.setVerified(user.optBoolean("is_followed",false));
                    userProfile.setDisplayName(user.optString("announcement",""));
                    userProfile.setAvatarUrl(user.optString("avatar",""));
                    userProfile.setUserId(user.optString("user_id",""));
                    userProfile.setBio(user.optString("photo_frame",""));

                    final JSONArray badges = user.optJSONArray("medals");
                    userProfile.setBadges(BadgeParser.getInstance().parse(badges));
                    userProfileList.add(userProfile);
                }
            }
        }
        return userProfileList;
    }

    @Override
    public List<UserProfile> parse(JSONObject json) {
        List<UserProfile> result = new ArrayList<>();
        // Every failed check returns an empty, mutable list rather than null.
        if (json == null){
            return result;
        }

        if ("OK".equalsIgnoreCase(json.optString("status"))){
            JSONObject data = json.optJSONObject("data");
            if (data != null){
                return parseRank(data);
            }
        }

        return result;
    }
}
