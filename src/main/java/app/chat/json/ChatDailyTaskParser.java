/*
 * Parses a daily-task response into a ChatDailyTask and hands each task array to the singleton
 * ChatDailyTaskItemParser. It accepts two shapes of tasks: an object holding daily, game and
 * novice arrays, or a single plain array.
 */
package app.chat.json;

import com.brivotec.domain.ChatDailyTask;

import net.parser.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatDailyTaskParser implements JsonParser<ChatDailyTask, JSONObject> {
    public static volatile ChatDailyTaskParser instance;

    public static ChatDailyTaskParser getInstance() {
        if (instance == null) {
            synchronized (ChatDailyTaskParser.class) {
                if (instance == null) {
                    instance = new ChatDailyTaskParser();
                }
            }
        }
        return instance;
    }

    @Override
    public ChatDailyTask parse(JSONObject jSONObject) {
        ChatDailyTask chatDailyTask = new ChatDailyTask();
        if (jSONObject != null) {
            chatDailyTask.setStreak(jSONObject.optInt("combo"));
            // Must run before any item parsing, because the item parser copies this streak into
            // each item's total. With combo 5, every task item built below gets total 5.
            ChatDailyTaskItemParser.getInstance().setTaskGroup(chatDailyTask.getStreak());
            chatDailyTask.setRefreshTime(jSONObject.optLong("end_time"));
            chatDailyTask.setLevel(jSONObject.optInt("check_in_days"));
            chatDailyTask.setClaimed(jSONObject.optBoolean("can_check_in"));
            chatDailyTask.setPoints(jSONObject.optInt("crystal"));
            JSONObject optJSONObject = jSONObject.optJSONObject("tasks");
            // optJSONObject returns null when tasks is an array or missing, which sends control to
            // the plain-array branch.
            if (optJSONObject != null) {
                JSONArray optJSONArray = optJSONObject.optJSONArray("daily");
                JSONArray optJSONArray2 = optJSONObject.optJSONArray("game");
                JSONArray optJSONArray3 = optJSONObject.optJSONArray("novice");
                chatDailyTask.setTasks(ChatDailyTaskItemParser.getInstance().parse(optJSONArray));
                chatDailyTask.setRewards(ChatDailyTaskItemParser.getInstance().parse(optJSONArray2));
                chatDailyTask.setBonusTasks(ChatDailyTaskItemParser.getInstance().parse(optJSONArray3));
            } else {
                JSONArray optJSONArray4 = jSONObject.optJSONArray("tasks");
                chatDailyTask.setTasks(ChatDailyTaskItemParser.getInstance().parse(optJSONArray4));
            }
            // Resets the shared group so that later uses of the item parser outside this method do
            // not inherit this streak.
            ChatDailyTaskItemParser.getInstance().setTaskGroup(0);
        }
        return chatDailyTask;
    }
}
