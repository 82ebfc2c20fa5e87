/*
 * Parses wish JSON into Wish objects: one wish from a raw string or object, or a list from a
 * response that holds a wish array and a shared limit. parse and parseWish both build each wish
 * through parseWishObject, which reads the optional top_sender and wish_owner sub-objects.
 */
package app.chat.json;

import com.brivotec.domain.Wish;

import net.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WishParser implements JsonParser<List<Wish>, JSONObject> {
    public static WishParser instance = new WishParser();

    public static WishParser getInstance() {
        return instance;
    }

    public Wish parseWish(String str) {
        JSONObject jSONObject = null;
        // A malformed string prints the JSONException trace, and the method returns null instead
        // of throwing.
        try {
            jSONObject = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jSONObject != null) {
            return parseWishObject(jSONObject);
        } else {
            return null;
        }
    }

    public Wish parseWishObject(JSONObject jSONObject) {
        Wish wish = new Wish();
        // A null object yields a blank Wish rather than null, which parse relies on when it sets
        // position.
        if (jSONObject != null) {
            wish.id = jSONObject.optInt("id");
            wish.giftId = jSONObject.optInt("gift_id");
            wish.giftCount = jSONObject.optInt("gift_count");
            wish.completeCount = jSONObject.optInt("complete_count");
            wish.giftIcon = jSONObject.optString("gift_icon");
            wish.wishTitle = jSONObject.optString("wish_title");
            wish.status = jSONObject.optString("status");
            JSONObject optJSONObject = jSONObject.optJSONObject("top_sender");
            // Without top_sender, or without wish_owner below, those fields keep their defaults.
            if (optJSONObject != null) {
                wish.topSenderId = optJSONObject.optString("user_id");
                wish.topSenderAvatar = optJSONObject.optString("avatar");
                wish.topCount = optJSONObject.optInt("top_count");
            }
            JSONObject optJSONObject2 = jSONObject.optJSONObject("wish_owner");
            if (optJSONObject2 != null) {
                wish.ownerId = optJSONObject2.optString("id");
                wish.ownerName = optJSONObject2.optString("name");
                wish.ownerAvatar = optJSONObject2.optString("avatar");
            }
        }
        return wish;
    }

    @Override
    public List<Wish> parse(JSONObject jSONObject) {
        ArrayList arrayList = new ArrayList();
        // A null response or a missing wish key returns an empty mutable list.
        if (jSONObject == null || jSONObject.optJSONArray("wish") == null) {
            return arrayList;
        }
        JSONArray optJSONArray = jSONObject.optJSONArray("wish");
        int optInt = jSONObject.optInt("doing_wish_limit");
        for (int i = 0; i < optJSONArray.length(); i++) {
            Wish parseWishObject = parseWishObject(optJSONArray.optJSONObject(i));
            // Every wish gets the same response-level limit: with doing_wish_limit 3 and two
            // wishes, both have position 3.
            parseWishObject.position = optInt;
            arrayList.add(parseWishObject);
        }
        return arrayList;
    }
}
