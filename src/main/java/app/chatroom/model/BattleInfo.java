/*
 * Builds a battle snapshot from a JSON object and answers questions about it. The constructor
 * copies the id, status code, the score nested under each side, the end time and the parsed users
 * into public fields, which the getters read back. getRemainingSeconds compares endTime against
 * the current clock, and isRunning depends only on the status code.
 */
package app.chatroom.model;

import com.brivotec.domain.ChatUser;

import app.chat.json.UserParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class BattleInfo {
    public static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    public String id = "";
    public int code;
    public int leftScore;
    public int rightScore;
    public long endTime;
    public List<ChatUser> users = new ArrayList<>();

    /**
     * A null source leaves every field at its default: empty id, zero code, zero scores and end
     * time, and an empty user list.
     */
    public BattleInfo(JSONObject source) {
        if (source != null) {
            this.id = source.optString("id");
            this.code = source.optInt("code");

            JSONObject leftSide = source.optJSONObject("left_side");
            if (leftSide != null) {
                this.leftScore = leftSide.optInt("score");
            }

            JSONObject rightSide = source.optJSONObject("right_side");
            if (rightSide != null) {
                this.rightScore = rightSide.optInt("score");
            }

            this.endTime = source.optLong("end_time");

            JSONArray userArray = source.optJSONArray("users");
            // Users are parsed only when the array exists and has entries, so the list stays empty
            // otherwise.
            if (userArray != null && userArray.length() > 0) {
                this.users.addAll(UserParser.getInstance().parseUsers(userArray));
            }
        }
    }

    public String getId() {
        return id;
    }

    public int getLeftScore() {
        return leftScore;
    }

    /**
     * Treats endTime as epoch seconds; e.g. endTime 1000 at 990500 ms gives 1000 - 990 = 10, and
     * the result turns negative once the end has passed.
     */
    public long getRemainingSeconds() {
        Calendar calendar = Calendar.getInstance(UTC);
        return endTime - (calendar.getTimeInMillis() / 1000);
    }

    public int getRightScore() {
        return rightScore;
    }

    public int getCode() {
        return code;
    }

    public List<ChatUser> getUsers() {
        return users;
    }

    /**
     * True only when code is exactly 2.
     */
    public boolean isRunning() {
        return this.code == 2;
    }
}
