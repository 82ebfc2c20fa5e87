/*
 * Builds one ExpInfo from a level-status JSON object. It copies the top-level numbers, two daily
 * counters from a nested object, the first entry of each reward array, one nested object and two
 * boolean flags. Anything absent keeps the defaults of optInt, optJSONObject and optBoolean.
 */
package app.share.parser;

import net.parser.JsonParser;
import app.user.model.ExpInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class LevelParser implements JsonParser<ExpInfo, JSONObject> {

    public static LevelParser INSTANCE = new LevelParser();

    public static  LevelParser getInstance() {
        return INSTANCE;
    }

    @Override
    public ExpInfo parse(JSONObject jsonObject) {
        ExpInfo info = new ExpInfo();
        // A missing level defaults to 1, and every other top-level number defaults to 0.
        info.level = jsonObject.optInt("level", 1); // 用户等级
        info.exp = jsonObject.optInt("next_level");
        info.nextExp = jsonObject.optInt("next_reward_level");
        info.days = jsonObject.optInt("exp");
        info.rank = jsonObject.optInt("next_level_exp");
        JSONObject object = jsonObject.optJSONObject("today_achivement");
        if (object != null) {
            info.maxLevel = object.optInt("obtain");    // 当天活跃获得经验值
            info.score = object.optInt("daily_limit");  // 当天活跃可获得最大经验值
        }
        JSONArray array = jsonObject.optJSONArray("rewards");   // 当前等级奖励
        // Only the first reward is kept. An empty or absent array leaves info.info as it was.
        if (array != null && array.length() > 0) {
            info.info = array.optJSONObject(0);
        }
        array = jsonObject.optJSONArray("next_reward_level_rewards");   // 升级奖励
        if (array != null && array.length() > 0) {
            info.extra = array.optJSONObject(0);
        }
        // optJSONObject gives null when the key is absent or does not hold an object.
        info.config = jsonObject.optJSONObject("achivements");
        info.isMax = jsonObject.optBoolean("enable_pic_send");
        info.isVip = jsonObject.optBoolean("enable_dalaba_send");
        return info;
    }
}
