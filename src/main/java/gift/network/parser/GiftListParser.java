/*
 * Adapts GiftInfoParser to array responses: parseItem turns the element at each index into a
 * GiftInfo. A single shared instance is exposed.
 */
package gift.network.parser;

import org.json.JSONArray;

import app.gift.model.GiftInfo;
import app.core.net.parser.BaseJsonParser;

public class GiftListParser extends BaseJsonParser<GiftInfo> {
  public static final GiftListParser INSTANCE = new GiftListParser();

  public static GiftListParser getInstance() {
    return INSTANCE;
  }

  @Override
  public GiftInfo parseItem(JSONArray jsonArray, int index) {
    return GiftInfoParser.getInstance().parse(jsonArray.optJSONObject(index));
  }
}
