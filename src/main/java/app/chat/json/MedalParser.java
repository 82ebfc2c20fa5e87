/*
 * Converts a JSON array of medal records into RewardMedal objects, keeping the name, image and
 * remaining time.
 */
package app.chat.json;

import com.brivotec.domain.RewardMedal;

import java.util.ArrayList;
import java.util.List;

import net.parser.JsonParser;
import org.json.JSONArray;
import org.json.JSONObject;

public class MedalParser implements JsonParser<List<RewardMedal>, JSONArray> {

    public static final MedalParser instance = new MedalParser();

    public MedalParser() {

    }

    public static MedalParser getInstance() {
        return instance;
    }

    /**
     * Null input returns an empty medal. time_left is kept as given, with no unit conversion.
     */
    public final RewardMedal parseMedal(JSONObject json) {
        RewardMedal award = new RewardMedal();
        if (json != null) {
            award.setName(json.optString("name"));
            award.setIcon(json.optString("image"));
            award.setDuration(json.optLong("time_left"));
        }

        return award;
    }

    @Override
    public List<RewardMedal> parse(JSONArray json) {
        List<RewardMedal> awards = new ArrayList<>();
        // Null or empty input gives an empty list, and null elements become empty medals.
        if (json != null && json.length() > 0) {
            for (int i = 0; i < json.length(); i++) {
                JSONObject object = json.optJSONObject(i);
                RewardMedal award = parseMedal(object);
                awards.add(award);
            }
        }

        return awards;
    }

}
