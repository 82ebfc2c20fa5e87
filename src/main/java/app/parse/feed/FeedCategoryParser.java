/*
 * Reads the "categories" array into FeedCategory objects and stores each one's array position in
 * sortIndex. parseCategory copies the category's string keys and tag array; FeedParser also calls
 * it directly for a feed's single category.
 */
package app.parse.feed;

import app.userconfig.LanguageManager;

import com.syvano.FeedCategory;

import net.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedCategoryParser implements JsonParser<List<FeedCategory>, JSONObject> {
    public static final FeedCategoryParser instance = new FeedCategoryParser();

    public static FeedCategoryParser getInstance() {
        return instance;
    }

    public FeedCategory parseCategory(final JSONObject json) {
        FeedCategory category = new FeedCategory();
        // A null object returns a category with default fields, and optString gives "" for any
        // missing key.
        if (null != json) {
            category.name = json.optString("id");
            category.key = json.optString("title");
            category.description = json.optString("icon");

            category.iconUrl = json.optString("background_color");

            // This value comes from the current language in LanguageManager, not from the JSON, so
            // it reflects the setting at parse time.
            category.bannerUrl = LanguageManager.getInstance().getLanguageCode();

            category.extra = json.optString("for_feed_type");
            category.setTags(json.optJSONArray("tags"));
        }

        return category;
    }

    @Override
    public List<FeedCategory> parse(JSONObject data) {
        List<FeedCategory> categories = new ArrayList<FeedCategory>();
        if(null == data){
            return categories;
        }

        final JSONArray array = data.optJSONArray("categories");
        if (array != null) {
            int size = array.length();
            for (int i = 0; i < size; i++) {
                FeedCategory category = parseCategory(array.optJSONObject(i));
                // Example: an array of three categories gives sortIndex 0, 1 and 2 in array order.
                category.sortIndex = i;
                categories.add(category);
            }
        }

        return categories;
    }
}
