/*
 * Parses a user list response into TGUser objects. Only a response whose status equals OK,
 * ignoring case, and that carries a data array yields entries; any other response gives an empty
 * list. Each array element becomes one TGUser through parseUser, in order, and a null element
 * still gives an empty TGUser.
 */
package app.user.json;

import com.syvano.TGUser;

import net.parser.JsonParser;
import app.share.parser.BadgeParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserListParser implements JsonParser<List<TGUser>, JSONObject> {
    @Override
    public List<TGUser> parse(JSONObject jSONObject) {
        ArrayList arrayList = new ArrayList();
        if (!(jSONObject == null || !"OK".equalsIgnoreCase(jSONObject.optString("status")) || jSONObject.optJSONArray("data") == null)) {
            JSONArray optJSONArray = jSONObject.optJSONArray("data");
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    arrayList.add(parseUser(optJSONArray.optJSONObject(i)));
                }
            }
        }
        return arrayList;
    }

    /**
     * Reads a compact user record with empty-string and false defaults. The medals array is stored
     * both as raw JSON text, which is empty when the array is absent, and as parsed badges, so
     * both values come from the same source.
     */
    public final TGUser parseUser(JSONObject jSONObject) {
        TGUser tGUser = new TGUser();
        if (jSONObject != null) {
            tGUser.id = jSONObject.optString("user_id", "");
            tGUser.nickname = jSONObject.optString("name", "");
            tGUser.phone = jSONObject.optString("pn", "");
            tGUser.followed = jSONObject.optBoolean("is_followed", false);
            tGUser.avatarUrl = jSONObject.optString("avatar", "");
            tGUser.avatarUrl2 = jSONObject.optString("photo_frame", "");
            JSONArray optJSONArray = jSONObject.optJSONArray("medals");
            String str = "";
            if (optJSONArray != null) {
                str = optJSONArray.toString();
            }
            tGUser.setNameAndBadges(str, BadgeParser.getInstance().parse(optJSONArray));
        }
        return tGUser;
    }
}
