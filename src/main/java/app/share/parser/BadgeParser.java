/*
 * Turns badge JSON into Badge objects, either one object at a time or a whole array through the
 * inherited parse, which calls parseItem for each index. Every caller shares the single INSTANCE,
 * and the parser keeps no state between calls.
 */
package app.share.parser;

import app.core.net.parser.BaseJsonParser;

import com.brivotec.user.domain.Badge;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class BadgeParser extends BaseJsonParser<Badge> {

    public static BadgeParser INSTANCE = new BadgeParser();

    public static BadgeParser getInstance() {
        return INSTANCE;
    }

    public List<Badge> parseBadges(JSONArray array) {
        return parse(array);
    }

    @Override
    public Badge parseItem(JSONArray array, int i) {
        return parseBadge(array.optJSONObject(i));
    }

    public Badge parseBadge(JSONObject object) {
        // A missing or empty object gives null instead of an empty Badge. For present objects,
        // absent keys fall back to optString's "" and optInt's 0.
        if (object == null || object.length() <= 0) {
            return null;
        }
        Badge badge = new Badge();
        badge.id = object.optString("id");
        badge.title = object.optString("cate_id");
        badge.description = object.optString("name");
        badge.style = object.optInt("medal_level");
        // "own" and "wear" count as true only when the value is exactly 1. Any other number, or a
        // missing key, gives false.
        badge.visible = object.optInt("own", 0) == 1;
        badge.jsonData = object.optString("image");
        badge.imageCode = object.optString("description");
        badge.width = object.optInt("score");
        badge.height = object.optInt("threshold");
        badge.sortOrder = object.optInt("position");
        badge.iconUrl = object.optString("created_time");
        badge.grayscale = object.optInt("wear", 0) == 1;
        badge.imageUrl = object.optString("user_id");
        badge.link = object.optString("share_template");
        return badge;
    }
}
