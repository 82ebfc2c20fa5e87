package app.chat.json;

import com.brivotec.domain.ChatCheckInItem;
import net.parser.JsonParser;
import org.json.JSONObject;

/**
 * Maps one check-in reward JSON object onto a ChatCheckInItem. Every parsed item also gets the
 * current comboCount as its bonus, so a caller must set the combo first and then parse.
 */
public class CheckInItemParser implements JsonParser<ChatCheckInItem, JSONObject> {

    /**
     * This state is shared by every caller of the singleton. It keeps its value until
     * setComboCount changes it again.
     */
    public int comboCount;
    public static final CheckInItemParser instance = new CheckInItemParser();

    public CheckInItemParser() {

    }

    public static CheckInItemParser getInstance() {
        return instance;
    }

    @Override
    public ChatCheckInItem parse(JSONObject json) {
        ChatCheckInItem item = new ChatCheckInItem();
        // Null input returns an item with no fields set and no bonus.
        if (json != null) {
            item.setName(json.optString("reward_type"));
            item.setTitle(json.optString("url"));
            item.setChecked(json.optBoolean("received"));
            item.setCompleted(json.optBoolean("available"));
            item.setPoints(json.optInt("count"));
            item.setDays(json.optInt("duration"));
            item.setIcon(json.optString("duration_type"));
            item.setSubtitle(json.optString("default_url"));

            item.setBonus(comboCount);
        }

        return item;
    }

    public void setComboCount(int comboCount) {
        this.comboCount = comboCount;
    }
}
