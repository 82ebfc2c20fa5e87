/*
 * Reads the "system_accounts" array of a response into MessageItem entries through parseItem.
 * getInstance creates the single instance on its first call and returns it from then on.
 */
package app.parse.account;

import com.syvano.MessageItem;

import net.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemAccountParser implements JsonParser<List<MessageItem>, JSONObject> {
    public static SystemAccountParser instance = null;

    public static SystemAccountParser getInstance() {
        if (instance == null) {
            instance = new SystemAccountParser();
        }

        return instance;
    }

    /**
     * A null element gives a MessageItem with default fields. Otherwise type maps to id, image to
     * iconUrl, name to title, count to unreadCount and time to timestamp; missing numbers become
     * 0.
     */
    public final MessageItem parseItem(final JSONObject json) {
        MessageItem item = new MessageItem();
        if (json != null) {
            item.id = json.optString("type");
            item.iconUrl = json.optString("image");
            item.title = json.optString("name");
            item.unreadCount = json.optInt("count");
            item.timestamp = json.optLong("time");
        }

        return item;
    }

    @Override
    public List<MessageItem> parse(final JSONObject json) {
        // The result is always a new mutable list, and it is empty when the input or its array is
        // missing or empty.
        List<MessageItem> list = new ArrayList<MessageItem>();
        if (json != null) {
            JSONArray array = json.optJSONArray("system_accounts");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    list.add(parseItem(array.optJSONObject(i)));
                }
            }
        }

        return list;
    }
}
