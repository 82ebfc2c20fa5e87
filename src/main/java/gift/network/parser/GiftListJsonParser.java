/*
 * Parses the "gifts" array of a response object into a list of GiftInfo through the shared
 * GiftInfoParser. When the object or the array is missing, it returns an empty list.
 */
package gift.network.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.gift.model.GiftInfo;
import net.parser.JsonParser;

public class GiftListJsonParser implements JsonParser<List<GiftInfo>, JSONObject> {
  public static final GiftListJsonParser INSTANCE = new GiftListJsonParser();

  public static GiftListJsonParser getInstance() {
    return INSTANCE;
  }

  /**
   * Appends to the caller's list in array order.
   */
  public final void parseGifts(JSONArray jsonArray, List<GiftInfo> items) {
    for (int index = 0; index < jsonArray.length(); index++) {
      // Each element must be a JSON object. optJSONObject returns null for anything else, and
      // GiftInfoParser.parse dereferences its argument, so the null check below only catches a
      // null result.
      GiftInfo item = GiftInfoParser.getInstance().parse(jsonArray.optJSONObject(index));
      if (item == null) {
        continue;
      }
      items.add(item);
    }
  }

  @Override
  public List<GiftInfo> parse(JSONObject data) {
    ArrayList<GiftInfo> giftItems = new ArrayList<>();
    if (data == null) {
      return giftItems;
    }
    JSONArray gifts = data.optJSONArray("gifts");
    if (gifts == null) {
      return giftItems;
    }
    parseGifts(gifts, giftItems);
    return giftItems;
  }
}
