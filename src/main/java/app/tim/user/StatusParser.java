/*
 * Turns a status response into one ChannelSpec per element of its data array, pairing each
 * To_Account with a numeric state.
 */
package app.tim.user;

import chat.router.ChannelSpec;
import net.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatusParser implements JsonParser<List<ChannelSpec>, JSONObject> {
    /**
     * Only the exact string "online" maps to 2; anything else, including an empty State, maps to
     * 0.
     */
    public final int parseState(String state) {
        if ("online".equals(state)) {
            return 2;
        }

        return 0;
    }

    @Override
    public List<ChannelSpec> parse(JSONObject response) {
        List<ChannelSpec> spec = new ArrayList<>();
        int code = response.optInt("code");
        JSONArray array = response.optJSONArray("data");

        // A code other than 200 or a missing data array returns an empty list, never null.
        if (200 == code && null != array) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject data = array.optJSONObject(i);
                String channel = data.optString("To_Account");
                int status = parseState(data.optString("State"));
                ChannelSpec channelSpec = new ChannelSpec(channel, status);
                spec.add(channelSpec);
            }
        }

        return spec;
    }
}
