/*
 * Reads the "users" array of a response object into BlacklistItem entries. Each entry holds the
 * outer id and the nested user's id, avatar and name. parse hands every array element to
 * parseBlacklistItem, and getInstance hands out one shared instance.
 */
package app.parse;

import com.syvano.BlacklistItem;

import net.parser.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlacklistParser implements JsonParser<List<BlacklistItem>, JSONObject> {
    public static volatile BlacklistParser instance;

    public static BlacklistParser getInstance() {
        // Double-checked locking. The volatile field lets the unlocked check see a fully built
        // instance, and the second check inside the lock stops two racing threads from each
        // creating one.
        if(instance==null){
            synchronized (BlacklistParser.class){
                if(instance==null){
                    instance=new BlacklistParser();
                }
            }
        }

        return instance;
    }

    public final BlacklistItem parseBlacklistItem(final JSONObject json){
        final BlacklistItem item = new BlacklistItem();
        // A null element makes the first optString throw NullPointerException. The catch prints it
        // and the item is returned with only its defaults, so one bad entry does not abort the
        // list.
        try {
            item.userId = json.optString("id");
            final JSONObject userJson = json.optJSONObject("user");
            if(null != userJson) {
                item.user.id   = userJson.optString("id");
                item.user.avatarUrl = userJson.optString("avatar");
                item.user.name = userJson.optString("name");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return item;
    }

    @Override
    public List<BlacklistItem> parse(JSONObject data) {
        if(null == data) {
            // Null input returns the shared immutable empty list; every other path returns a new
            // ArrayList.
            return Collections.emptyList();
        }

        final JSONArray dataList = data.optJSONArray("users");
        final List<BlacklistItem> items = new ArrayList<BlacklistItem>();
        if (dataList != null && dataList.length() > 0) {
            for (int i = 0; i < dataList.length(); i++) {
                BlacklistItem item = parseBlacklistItem(dataList.optJSONObject(i));

                items.add(item);
            }
        }

            return items;
    }
}
