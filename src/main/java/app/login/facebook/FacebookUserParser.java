/*
 * Maps the Graph "me" JSON into a User tagged "fb", using optString and optJSONObject so missing
 * keys give empty strings or skipped branches instead of exceptions.
 */
package app.login.facebook;

import com.brivotec.user.domain.User;

import login.core.UserMapper;

import org.json.JSONObject;

public final class FacebookUserParser implements UserMapper<JSONObject> {

    @Override
    public User convert(JSONObject data) {
        User account = new User();
        // A null input yields an empty User, never null.
        if (data != null) {
            account.id = (data.optString("id"));
            account.language = (data.optString("id"));
            account.accountType = "fb";
            account.nickname = (data.optString("name"));
            // The picture URL sits at picture.data.url; both levels are checked because either
            // object may be absent.
            JSONObject picture = data.optJSONObject("picture");
            if (picture != null) {
                JSONObject urlObject = picture.optJSONObject("data");
                if (urlObject != null) {
                    account.email = urlObject.optString("url");
                }
            }
        }
        return account;
    }
}
