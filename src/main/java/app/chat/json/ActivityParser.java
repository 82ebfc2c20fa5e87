/*
 * Turns a JSON array of activity records into ChatActivities objects, one per element, in array
 * order. parse walks the array and hands each element to parseActivity, which copies the fields
 * and renders the start time through formatTime. formatTime and parseTime share one date pattern,
 * so a value written by one can be read back by the other to the minute.
 */
package app.chat.json;

import com.brivotec.domain.ChatActivities;

import net.parser.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityParser implements JsonParser<List<ChatActivities>, JSONArray> {

    /**
     * Created once when the class loads. The constructor stays public, so other instances can
     * still be made.
     */
    public static ActivityParser instance;

    static {
        instance = new ActivityParser();
    }

    /**
     * Uses the pattern yyyy/MM/dd HH:mm in the default time zone and is shared by formatTime and
     * parseTime.
     */
    public SimpleDateFormat dateFormat;

    public ActivityParser() {
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US);
    }

    public static ActivityParser getInstance() {
        return instance;
    }

    /**
     * Takes seconds since the epoch and multiplies them by 1000 for Date, so 90 becomes 90000
     * milliseconds.
     */
    public final String formatTime(long time) {
        return dateFormat.format(new Date(time * 1000));
    }

    /**
     * Returns whole seconds. On any parse failure it prints the stack trace and returns 0, so a
     * caller cannot tell a bad string from the epoch itself.
     */
    public long parseTime(String date) {
        long time = 0;
        try {
            Date d = dateFormat.parse(date);
            time = d.getTime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * A null object still yields an empty ChatActivities rather than null. Missing keys fall back
     * to the optX defaults of an empty string, 0 or false.
     */
    public final ChatActivities parseActivity(JSONObject json) {
        ChatActivities activities = new ChatActivities();
        if (json != null) {
            activities.id = json.optString("id");
            activities.name = json.optString("title");
            activities.avatar = json.optString("desc");
            // A missing start_at gives 0, so remark then shows the epoch start in local time.
            activities.time = json.optLong("start_at");
            activities.remark = formatTime(activities.time);
            // Only the exact integer 1 counts as subscribed; 0, 2 or a missing key leave pinned
            // false.
            activities.pinned = json.optInt("subscribed") == 1;
            activities.count = json.optInt("subscribed_count");
            activities.level = json.optInt("online_count");
            activities.status = json.optInt("state");
            activities.read = json.optBoolean("advertised");
            // When room is absent, content, extra and link are left untouched.
            JSONObject roomObject = json.optJSONObject("room");
            if (roomObject != null) {
                activities.content = roomObject.optString("id");
                activities.extra = roomObject.optString("url");
                activities.link = roomObject.optString("display_id");
            }
        }

        return activities;
    }

    @Override
    public List<ChatActivities> parse(JSONArray json) {
        List<ChatActivities> activities = new ArrayList<>();
        // Null or empty input returns a new empty list. Null elements become empty activities, so
        // the output has one entry per input element.
        if (json != null && json.length() > 0) {
            for (int i = 0; i < json.length(); i++) {
                JSONObject jsonObject = json.optJSONObject(i);
                ChatActivities activity = parseActivity(jsonObject);
                activities.add(activity);
            }
        }

        return activities;
    }
}
