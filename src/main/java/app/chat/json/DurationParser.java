/*
 * Turns a JSON array of durations in seconds into StatusInfo options. Each option keeps the raw
 * value as count and a minutes label for display. Only the first option is marked visible.
 */
package app.chat.json;

import com.brivotec.chat.R;

import app.chatroom.model.StatusInfo;
import app.core.ui.context.AppContextHolder;
import net.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DurationParser implements JsonParser<List<StatusInfo>, JSONArray> {

    public static DurationParser instance;

    static {
        instance = new DurationParser();
    }

    public DurationParser() {

    }

    public static DurationParser getInstance() {
        return instance;
    }

    @Override
    public List<StatusInfo> parse(JSONArray json) {
        List<StatusInfo> items = new ArrayList<>();
        if (json != null && json.length() > 0) {
            for (int i = 0; i < json.length(); i++) {
                // Non-numeric or missing elements read as 0.
                int duration = json.optInt(i);
                StatusInfo info = createItem(duration, i);
                items.add(info);
            }
        }

        return items;
    }

    public final StatusInfo createItem(int duration, int position) {
        StatusInfo info = new StatusInfo();
        info.count = duration;
        info.label = formatMinutes(duration);
        info.visible = position == 0;

        return info;
    }

    /**
     * Integer division drops leftover seconds, so 300 gives 5 and 90 gives 1. The number is
     * followed by a space and the localized x_min text.
     */
    public final String formatMinutes(int seconds) {
        long minutes = seconds / 60;
        String min = AppContextHolder.getContext().getString(R.string.x_min);
        return minutes + " " + min;
    }

}
