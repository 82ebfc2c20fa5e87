/*
 * Turns a JSON array into a list of Item objects, one per element, through the static parseBanner.
 * parseBanner accepts null and always returns a new Item, so the list has as many entries as the
 * array, and non-object elements become default items.
 */
package app.parse;

import app.core.Item;

import net.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerParser implements JsonParser<List<Item>, JSONArray> {

    public static Item parseBanner(JSONObject json) {
        Item itemBean = new Item();
        if (json != null) {
            // values are read but not stored on the item
            json.optString("banner_id");
            json.optString("banner_type");
            json.optString("url");
            json.optJSONObject("cover_image");
            json.optString("title");
            json.optString("description");
        }

        return itemBean;
    }

    @Override
    public List<Item> parse(JSONArray jsonArray) {
        List<Item> resultList = new ArrayList<>();
        // A null or empty array gives an empty, mutable list.
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                Item itemBean = parseBanner(jsonArray.optJSONObject(i));
                resultList.add(itemBean);
            }
        }

        return resultList;
    }
}
