/*
 * Holds pricing data in JSON objects taken from a server result by update, and reads integers from
 * it with fallbacks when fields or objects are absent. A single eagerly built instance is shared,
 * and its public fields may also be set directly.
 */
package app.chat.config2;

import org.json.JSONObject;

public final class DalabaConfig {

    public static DalabaConfig instance = new DalabaConfig();

    public JSONObject dalaba;
    public JSONObject chargeItem;

    public int userLevel;

    public static DalabaConfig getInstance() {
        return instance;
    }

    public int getActAd() {
        if (chargeItem != null) {
            // A charge item without "act_ad" yields 0 through optInt; 200 is returned only when no
            // charge item is present.
            return chargeItem.optInt("act_ad");
        }
        return 200;
    }

    public int getDiscount() {
        return getDalabaValue("discount");
    }

    public int getDiscountPrice() {
        return getDalabaValue("discount_price");
    }

    public int getOriginalPrice() {
        return getDalabaValue("original_price");
    }

    public final int getDalabaValue(String key) {
        // Fills dalaba lazily from chargeItem when it was not yet extracted; returns 0 when
        // neither object exists or the key is missing.
        if (dalaba == null && chargeItem != null) {
            dalaba = chargeItem.optJSONObject("dalaba");
        }
        if (dalaba != null) {
            return dalaba.optInt(key);
        }
        return 0;
    }


    public int getUserLevel() {
        // Non-positive levels are replaced by 15 and stored back into the field.
        if (userLevel <= 0) {
            userLevel = 15;
        }
        return userLevel;
    }


    public void update(JSONObject result) {
        if (result == null) {
            return;
        }
        userLevel = result.optInt("dalaba_user_level", 15);
        chargeItem = result.optJSONObject("charge_item");
        // When the result has no charge_item, dalaba keeps its earlier value and stays readable.
        if (chargeItem != null) {
            dalaba = chargeItem.optJSONObject("dalaba");
        }
    }

}
