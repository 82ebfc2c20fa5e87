/*
 * Turns one chat message's JSON into a RoomPanelData, putting message-specific values into its
 * generic fields according to the type string. Text-like types fill the message text, mention and
 * emoji fields. Image messages fill the thumbnail and full URL. Any other type becomes a
 * placeholder with a localized unknown-type text. A null JSON object yields null.
 */
package app.chat.room.util;

import com.brivotec.chat.R;

import app.chat.json.UserParser;
import app.chatroom.model.RoomPanelData;
import app.core.ui.context.AppContextHolder;

import org.json.JSONObject;

public class ChatMessageParser {

    /**
     * msgType must not be null, because a switch on a null String throws NullPointerException.
     */
    public static RoomPanelData parseChatMessage(JSONObject jsonObject, String msgType) {
        RoomPanelData msgData = null;

        if (jsonObject != null) {
            msgData = new RoomPanelData();
            // The sender is parsed for every type, including unknown ones; without a user object
            // the field stays unset.
            JSONObject senderJson = jsonObject.optJSONObject("user");
            if (senderJson != null) {
                msgData.user = UserParser.getInstance().parse(senderJson);
            }
            switch (msgType) {
                case "group_msg":
                case "group_msg_bubble":
                case "group_msg_bullet_comments":
                case "emoji_on_mic":
                    // text message
                    msgData.type = 4097;
                    // optString never returns null, so a missing key still leaves these fields
                    // non-null.
                    msgData.name = jsonObject.optString("msg");

                    JSONObject at = jsonObject.optJSONObject("at");
                    if (at != null) {
                        // For a mention, title holds the mentioned user's id and subtitle holds
                        // their name.
                        msgData.title = at.optString("id");
                        msgData.subtitle = at.optString("name");
                    }
                    msgData.tag = jsonObject.optString("emoji_name");
                    msgData.footer = jsonObject.optString("emoji_random_number");

                    break;

                case "group_msg_image":
                    // image message
                    msgData.type = 4103;
                    JSONObject picMsgData = jsonObject.optJSONObject("msg_image");
                    if (picMsgData != null) {
                        // content gets the thumbnail and hint the full image URL; without
                        // msg_image both stay unset.
                        msgData.content = picMsgData.optString("thumb");
                        msgData.hint = picMsgData.optString("url");
                    }
                    break;

                default:
                    // unsupported message type
                    msgData.type = 4096;
                    msgData.name = AppContextHolder.getContext().getString(R.string.unknown_type_msg);
                    break;
            }

        }

        return msgData;
    }
}
