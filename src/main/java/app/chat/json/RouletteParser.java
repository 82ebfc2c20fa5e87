/*
 * Maps a roulette game's state from JSON onto a MicSeatInfo, reusing its fields. The id becomes
 * the note, the out user the host, and the active users the members; flags and numbers go to the
 * remaining setters. User data goes through UserParser.
 */
package app.chat.json;

import app.chatroom.model.MicSeatInfo;
import com.brivotec.domain.ChatUser;

import java.util.List;

import net.parser.JsonParser;
import org.json.JSONArray;
import org.json.JSONObject;

public class RouletteParser implements JsonParser<MicSeatInfo, JSONObject> {

    public static volatile RouletteParser instance;

    public RouletteParser() {

    }

    public static RouletteParser getInstance() {
        if (instance == null) {
            synchronized (RouletteParser.class) {
                if (instance == null) {
                    instance = new RouletteParser();
                }
            }
        }
        return instance;
    }

    @Override
    public MicSeatInfo parse(JSONObject json) {
        // Null input returns an empty MicSeatInfo.
        MicSeatInfo roullet = new MicSeatInfo();
        if (json != null) {
            roullet.setNote(json.optString("roulette_id"));

            ChatUser host = UserParser.getInstance().parse(json.optJSONObject("out_user"));
            roullet.setHost(host);

            JSONArray participants = json.optJSONArray("active_users");
            List<ChatUser> members = UserParser.getInstance().parseUsers(participants);
            roullet.setMembers(members);

            boolean joined = json.optBoolean("joined");
            // joined is stored in the locked flag, and started is stored in the muted flag.
            roullet.setLocked(joined);

            boolean started = json.optBoolean("started");
            roullet.setMuted(started);

            int joinTime = json.optInt("rotation_time");
            // rotation_time is multiplied by 1000, so 5 becomes 5000. The int product overflows
            // for very large values.
            roullet.setJoinTime(joinTime * 1000);

            int secondsCountdown = json.optInt("countdown_seconds");
            // The countdown goes into seatIndex and the winner bonus into index, both unchanged.
            roullet.setSeatIndex(secondsCountdown);

            int winnerBonus = json.optInt("winner_bonus");
            roullet.setIndex(winnerBonus);
        }

        return roullet;
    }

}
