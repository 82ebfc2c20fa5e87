/*
 * Holds the prize box animation settings as an in-memory JSON object. It answers lookups for the
 * countdown animation and for the per-level box, user and avatar-key entries. Lookups against a
 * missing config or level fall back to empty strings instead of failing.
 */
package app.chatroom.prizebox;

import app.util2.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

public class PrizeBoxConfig extends PrefsStore {

    public static PrizeBoxConfig instance = new PrizeBoxConfig();

    public PrizeBoxConfig() {
        super("prize_box_config");
    }

    public static PrizeBoxConfig getInstance() {
        return instance;
    }

    public JSONObject config;

    public void setConfig(String jsonString) {
        try {
            // An invalid string is printed and ignored, leaving any earlier config in place.
            this.config = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getCountDown() {
        return this.config != null ? this.config.optString("count_down") : "";
    }

    public String getBox(int level) {
        return this.getLevelConfig(level).optString("box");
    }

    public String getUserId(int level) {
        return this.getLevelConfig(level).optString("user");
    }

    public String getAvatarKey(int level) {
        return this.getLevelConfig(level).optString("avatar_key");
    }

    public final JSONObject getLevelConfig(int level) {
        // Levels are keyed as lv plus the number; for example, level 3 reads lv3.
        JSONObject levelConfig = this.config != null ? this.config.optJSONObject("lv" + level) : null;
        if (levelConfig == null) {
            levelConfig = new JSONObject();
        }

        return levelConfig;
    }
}
