/*
 * Reports a room level-up from group_info.cur_level to the view, ignoring levels that are not
 * positive.
 */
package app.chatroom.message.handler;

import app.message.model.ChatMessage;

import com.brivotec.chat.chatroom.main.ChatRoomInterfaceView;

import org.json.JSONObject;

public class LevelUpgradeHandler implements MessageHandler {

    @Override
    public void handle(ChatRoomInterfaceView chatRoomInterfaceView, ChatMessage chatMessage) {
        JSONObject payload = chatMessage.getPayload();
        if (payload == null) {
            return;
        }

        JSONObject groupInfoJSON = payload.optJSONObject("group_info");
        if (groupInfoJSON == null) {
            return;
        }
        int level = groupInfoJSON.optInt("cur_level");
        // optInt returns 0 for a missing cur_level, so this check also drops messages without a
        // level.
        if (level > 0) {
            chatRoomInterfaceView.onExpLevelUpgrade(level);
        }
    }
}
