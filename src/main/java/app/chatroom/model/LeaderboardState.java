/*
 * Parses a leaderboard round from JSON into mode, status code, target, timing, winner and ranked
 * users, and reports time left and whether a winner exists.
 */
package app.chatroom.model;

import android.text.TextUtils;

import com.brivotec.domain.ChatUser;

import app.chat.json.UserParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class LeaderboardState {
    public static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    public int mode;
    public int code;
    public int target;

    public long endTime;
    public long duration;
    public int stage;

    public ChatUser winner;
    public List<ChatUser> users = new ArrayList<>();

    /**
     * rawData must not be null; duration, winner and users are filled only when a nested
     * leaderboard object is present.
     */
    public LeaderboardState(JSONObject rawData) {
        this.mode = rawData.optInt("mode");
        this.code = rawData.optInt("code");
        this.target = rawData.optInt("target");
        this.endTime = rawData.optLong("end_time");
        JSONObject leaderboard = rawData.optJSONObject("leaderboard");
        if (leaderboard != null) {
            this.duration = leaderboard.optLong("dur");
            this.winner = UserParser.getInstance().parse(leaderboard.optJSONObject("winner"));
            this.users.addAll(UserParser.getInstance().parseUsers(leaderboard.optJSONArray("users")));
        }
    }

    /**
     * endTime is read as epoch seconds; e.g. endTime 500 at 480000 ms leaves 20, and past the end
     * the value goes negative.
     */
    public long getRemainingSeconds() {
        Calendar calendar = Calendar.getInstance(UTC);
        return endTime - calendar.getTimeInMillis() / 1000;
    }

    /**
     * A winner parsed without an id counts as no winner.
     */
    public boolean hasWinner() {
        return winner != null && !TextUtils.isEmpty(winner.id);
    }
}
