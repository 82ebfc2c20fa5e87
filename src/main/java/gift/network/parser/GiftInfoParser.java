/*
 * Builds one GiftInfo from a gift JSON object and serves as the shared singleton for both gift
 * list parsers. Whether "id" or "gift_id" is present decides both the id and the combo flag. Most
 * other fields are copied straight across, with org.json defaults for anything absent.
 */
package gift.network.parser;

import android.text.TextUtils;

import org.json.JSONObject;

import app.gift.model.GiftInfo;
import app.gift.model.Label;
import net.parser.JsonParser;

public class GiftInfoParser implements JsonParser<GiftInfo, JSONObject> {
  public static GiftInfoParser INSTANCE = new GiftInfoParser();

  public static GiftInfoParser getInstance() {
    return INSTANCE;
  }

  @Override
  public GiftInfo parse(final JSONObject jsonObject) {
    int id;
    boolean isCombo;
    // jsonObject must be non-null, since this is the first call on it. A present "id" other than
    // -1 marks a plain gift; otherwise gift_id is used and combo is turned on. For example,
    // {"gift_id":7} gives id 7 with combo on, {"id":-1,"gift_id":7} takes the same branch, and a
    // missing gift_id gives id 0.
    if (jsonObject.optInt("id", -1) != -1) {
      id = jsonObject.optInt("id");
      isCombo = false;
    } else {
      id = jsonObject.optInt("gift_id");
      isCombo = true;
    }
    GiftInfo item = new GiftInfo(id);
    item.setComboEnabled(isCombo);
    item.setComboCount(jsonObject.optInt("gift_count"));
    String url = jsonObject.optString("icon");
    // The icon falls back to "url" when "icon" is absent or empty.
    if (TextUtils.isEmpty(url)) {
      url = jsonObject.optString("url");
    }
    item.withIcon(url);
    item.withName(jsonObject.optString("name"));
    item.withTitle(jsonObject.optString("lang"));
    item.withPrice(jsonObject.optInt("price"));
    String effectsIcon = jsonObject.optString("effects_icon");
    // An effect label is attached only when effects_icon is non-empty.
    if (!TextUtils.isEmpty(effectsIcon)) {
      item.withEffect(new Label(effectsIcon));
    }
    item.withDuration(jsonObject.optLong("online_time"));
    item.withTimestamp(jsonObject.optLong("offline_time"));
    item.setSendType(jsonObject.optInt("contribution"));
    item.setReceiveCount(jsonObject.optInt("original_price"));
    item.setInterval(jsonObject.optLong("discount_start_time"));
    item.setDelay(jsonObject.optLong("discount_end_time"));
    item.setSource(jsonObject.optString("currency"));
    item.setAnimated(jsonObject.optBoolean("is_cp"));

    item.setTheme(jsonObject.optString("type"));
    JSONObject tagInfo = jsonObject.optJSONObject("tag_info");
    // tag_info is optional; without it, type, extra and tag are left unset.
    if (tagInfo != null) {
      String icon = tagInfo.optString("icon");
      item.setType(icon);
      String hint = tagInfo.optString("hint");
      item.setExtra(hint);
      String hint_url = tagInfo.optString("hint_url");
      item.setTag(hint_url);
    }
    return item;
  }
}
