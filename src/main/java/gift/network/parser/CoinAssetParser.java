/*
 * Turns a coin-assets JSON object into a map holding receivedCoin and sendCoin, with -1 for any
 * field that is absent. A null object yields an empty map instead.
 */
package gift.network.parser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import net.parser.JsonParser;

public class CoinAssetParser implements JsonParser<Map<String, Long>, JSONObject> {

  @Override
  public Map<String, Long> parse(JSONObject jsonObject) {
    Map<String, Long> coins = new HashMap<>();
    if (jsonObject == null) {
      return coins;
    }
    long received = jsonObject.optLong("receive", -1);
    long send = jsonObject.optLong("send", -1);
    coins.put("receivedCoin", received);
    coins.put("sendCoin", send);
    return coins;
  }
}
