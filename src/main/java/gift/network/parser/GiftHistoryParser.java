/*
 * Maps one element of a history JSON array to a GiftHistoryItem holding the id, count, name and
 * image URL.
 */
package gift.network.parser;

import org.json.JSONArray;
import org.json.JSONObject;

import app.gift.model.GiftHistoryItem;
import app.core.net.parser.BaseJsonParser;

public class GiftHistoryParser extends BaseJsonParser<GiftHistoryItem> {

  @Override
  public GiftHistoryItem parseItem(JSONArray json, int index) {
    GiftHistoryItem item = null;
    // An element that is not an object yields null instead of an item. Under optInt and optString,
    // missing numbers default to 0 and missing strings to "".
    JSONObject jsonObject = json.optJSONObject(index);
    if (jsonObject != null) {
      int id = jsonObject.optInt("gift_id");
      int count = jsonObject.optInt("gift_count");
      String url = jsonObject.optString("url");
      String name = jsonObject.optString("name");
      item = new GiftHistoryItem(id, count, name, url);
    }
    return item;
  }
}
