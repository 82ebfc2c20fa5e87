/*
 * Turns a reward response into the GiftSendData the parser was built with, mutating that same
 * object. The send type starts at 1. It becomes 2, with the reward id, lucky coin and ticket
 * filled in, on success, or 3 with id -1 otherwise. Coin and crystal balances are pushed to
 * GiftManager whenever they are present.
 */
package gift.network.parser;

import org.json.JSONObject;

import app.gift.dialog.GiftManager;
import app.gift.model.GiftSendData;
import net.parser.JsonParser;

public class RewardResultParser implements JsonParser<GiftSendData, JSONObject> {

  public final GiftSendData result;

  public RewardResultParser(GiftSendData sendData) {
    this.result = sendData;
  }

  @Override
  public GiftSendData parse(final JSONObject jsonObject) {
    result.setSendType(1);
    if (jsonObject == null) {
      result.id = -1;
      result.setSendType(3);
      return result;
    }
    // Balances are applied before the status check, so they update even when the reward fails.
    applyAssets(jsonObject);
    String status = jsonObject.optString("status");
    int id = jsonObject.optInt("reward_info_id", -1);
    // Success needs status "ok" in any letter case and a reward_info_id other than -1. For
    // example, {"status":"OK","reward_info_id":12} gives id 12 and type 2, while {"status":"ok"}
    // alone gives type 3.
    if ("ok".equalsIgnoreCase(status) && -1 != id) {
      result.id = id;
      result.setSendType(2);
      result.setSendCount(jsonObject.optInt("lucky_coin"));
      result.setComboLevel(jsonObject.optInt("ticket"));
    } else {
      result.id = -1;
      result.setSendType(3);
    }
    return result;
  }

  public final void applyAssets(JSONObject jsonObject) {
    long assets = jsonObject.optLong("assets", -1);
    if (assets != -1) {
      GiftManager.getInstance().setCoins(assets);
    }
    long bonus = jsonObject.optLong("crystal", -1);
    if (bonus != -1) {
      GiftManager.getInstance().setBonus(bonus);
    }
  }
}
