/*
 * Reads the checkins array and the combo count from one response and parses each entry with the
 * shared CheckInItemParser. The combo is pushed into that parser before the loop, so every item
 * carries it as its bonus.
 */
package app.chat.json;

import com.brivotec.domain.ChatCheckInItem;

import java.util.ArrayList;
import java.util.List;

import net.parser.JsonParser;
import org.json.JSONArray;
import org.json.JSONObject;

public class CheckInListParser implements JsonParser<List<ChatCheckInItem>, JSONObject> {

    public static final CheckInListParser instance = new CheckInListParser();

    public static CheckInListParser getInstance() {
        return instance;
    }

    @Override
    public List<ChatCheckInItem> parse(JSONObject json) {
        List<ChatCheckInItem> checkItems = new ArrayList<>();
        // Null input returns an empty list before the shared combo is touched.
        if (json == null) {
            return checkItems;
        }

        JSONArray checkInArray = json.optJSONArray("checkins");
        int combo = json.optInt("combo");
        CheckInItemParser.getInstance().setComboCount(combo);
        if (checkInArray != null && checkInArray.length() > 0) {
            for (int i = 0; i < checkInArray.length(); i++) {
                JSONObject obj = checkInArray.optJSONObject(i);
                ChatCheckInItem item = CheckInItemParser.getInstance().parse(obj);
                checkItems.add(item);
            }

            // Resets the shared combo so that later direct parses get 0. This reset runs only when
            // the array held entries.
            CheckInItemParser.getInstance().setComboCount(0);
        }

        return checkItems;
    }
}
