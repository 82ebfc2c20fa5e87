/*
 * Converts a gift to and from a flat JSON object so it can travel as a string; toJson and
 * fromJsonString use the same keys, with "is_cp_gift" carrying the animated flag and "type" the
 * theme.
 */
package app.chat.support;

import app.gift.model.GiftInfo;
import app.gift.model.Label;
import e.u.ui.JsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftJson {

    public static String toJsonString(GiftInfo giftInfo) {
        return toJson(giftInfo).toString();
    }

    public static JSONObject toJson(GiftInfo giftInfo) {
        JsonBuilder.JsonParamsBuilder builder = new JsonBuilder.JsonParamsBuilder();
        builder.put("id", giftInfo.getId());
        builder.put("icon", giftInfo.getIcon());
        builder.put("name", giftInfo.getName());
        builder.put("count", giftInfo.getComboCount());
        // A missing effect is written as an empty string, which fromJsonString turns back into a
        // Label holding an empty string.
        builder.put("effect", giftInfo.getEffect() != null ? giftInfo.getEffect().getText() : "");
        builder.put("is_cp_gift", giftInfo.isAnimated());
        builder.put("type", giftInfo.getTheme());
        return builder.build();
    }

    public static GiftInfo fromJsonString(String data) {
        JSONObject jsonObject = null;
        try {
            // Malformed input leaves jsonObject null, so the method returns null instead of
            // throwing.
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            // ignore it
        }
        GiftInfo info = null;
        if (jsonObject != null) {
            // Missing keys fall back to org.json defaults: 0 for numbers, an empty string for
            // text, false for the flag.
            info = new GiftInfo(jsonObject.optInt("id"));
            info.withName(jsonObject.optString("name"));
            info.setComboCount(jsonObject.optInt("count"));
            info.withIcon(jsonObject.optString("icon"));
            info.withEffect(new Label(jsonObject.optString("effect")));
            info.setAnimated(jsonObject.optBoolean("is_cp_gift"));
            info.setTheme(jsonObject.optString("type"));
        }
        return info;
    }
}
