/*
 * Converts one daily-task JSON object into a ChatDailyTaskItem and stamps each item with a group
 * number held in the mutable taskGroup field. ChatDailyTaskParser sets that field before it parses
 * its task arrays and resets it to 0 afterwards, so the value each item receives depends on that
 * call order.
 */
package app.chat.json;

import com.brivotec.domain.ChatDailyTaskItem;

import app.core.net.parser.item.ItemJsonParser;

import org.json.JSONObject;

public class ChatDailyTaskItemParser extends ItemJsonParser<ChatDailyTaskItem> {
    public static volatile ChatDailyTaskItemParser instance;

    /**
     * Shared by every caller of the singleton; it holds 0 until setTaskGroup is called.
     */
    public int taskGroup;

    public static ChatDailyTaskItemParser getInstance() {
        if (instance == null) {
            synchronized (BannerParser.class) {
                if (instance == null) {
                    instance = new ChatDailyTaskItemParser();
                }
            }
        }
        return instance;
    }

    @Override
    public ChatDailyTaskItem parseObject(int i, JSONObject jSONObject) {
        ChatDailyTaskItem chatDailyTaskItem = new ChatDailyTaskItem();
        chatDailyTaskItem.setIcon(jSONObject.optString("id"));
        chatDailyTaskItem.setOptional(jSONObject.optBoolean("can_take"));
        chatDailyTaskItem.setRewardText(jSONObject.optString("deep_link"));
        chatDailyTaskItem.setTitle(jSONObject.optString("desc"));
        chatDailyTaskItem.setDone(jSONObject.optBoolean("done"));
        chatDailyTaskItem.setActionUrl(jSONObject.optString("icon"));
        chatDailyTaskItem.setReward(jSONObject.optInt("task_type"));
        // The reward object is optional; without it, description and progress keep the item's
        // defaults.
        JSONObject optJSONObject = jSONObject.optJSONObject("reward");
        if (optJSONObject != null) {
            chatDailyTaskItem.setDescription(optJSONObject.optString("icon"));
            chatDailyTaskItem.setProgress(optJSONObject.optInt("count"));
        }
        // Copies the current group into the item: for example 3 while ChatDailyTaskParser parses a
        // response whose combo is 3.
        chatDailyTaskItem.setTotal(this.taskGroup);
        return chatDailyTaskItem;
    }

    public void setTaskGroup(int i) {
        this.taskGroup = i;
    }
}
