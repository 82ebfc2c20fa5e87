/*
 * Copies linked-account fields (phone, plus Facebook, Google and Twitter ids and names) from a
 * user object into a TgThirdPartyAccountInfo. A null input yields an empty info object rather than
 * null, and missing keys become empty strings. UserParser passes it the whole user object, so
 * these keys sit at the top level of the user.
 */
package app.user.json;

import com.syvano.TgThirdPartyAccountInfo;

import net.parser.JsonParser;

import org.json.JSONObject;

public class ThirdPartyAccountParser implements JsonParser<TgThirdPartyAccountInfo, JSONObject> {
    public static final ThirdPartyAccountParser INSTANCE = new ThirdPartyAccountParser();

    public static ThirdPartyAccountParser getInstance() {
        return INSTANCE;
    }

    @Override
    public TgThirdPartyAccountInfo parse(JSONObject jSONObject) {
        TgThirdPartyAccountInfo tgThirdPartyAccountInfo = new TgThirdPartyAccountInfo();
        if (jSONObject == null) {
            return tgThirdPartyAccountInfo;
        }
        tgThirdPartyAccountInfo.phoneNumber = jSONObject.optString("phone");
        tgThirdPartyAccountInfo.facebookId = jSONObject.optString("facebook_id");
        tgThirdPartyAccountInfo.facebookName = jSONObject.optString("facebook_name");
        tgThirdPartyAccountInfo.googleId = jSONObject.optString("google_id");
        tgThirdPartyAccountInfo.googleName = jSONObject.optString("google_mail");
        tgThirdPartyAccountInfo.twitterId = jSONObject.optString("twitter_id");
        tgThirdPartyAccountInfo.twitterName = jSONObject.optString("twitter_name");
        return tgThirdPartyAccountInfo;
    }
}
