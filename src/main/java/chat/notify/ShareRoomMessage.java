/*
 * A share_room chat message whose content JSON carries an icon url and text, summarised as
 * "[share]" in lists. When shown in a conversation, it passes the whole content JSON and the host
 * activity to the SDK's JSON logger, then closes that activity.
 */
package chat.notify;

import android.app.Activity;

import com.brivotec.chat.personal.conversation.ConversationFragment;

import app.chat.sdk.ChatSdk;
import chat.message.ChatMessage;
import e.u.ui.ActivityUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareRoomMessage extends ChatMessage {

    public String iconUrl                = "";
    public String content2               = "";

    public ShareRoomMessage(String content) {
        super("share_room", content);
        // The payload body is the entire content JSON, so these are top-level keys. Missing keys,
        // or unparseable content, leave both fields as "".
        iconUrl = getPayload().getBody().optString("icon_url");
        content2 = getPayload().getBody().optString("content");
    }

    @Override
    public String getSummary() {
        return "[share]";
    }

    @Override
    public void onShow(ConversationFragment fragment) {
        try {
            Activity activity = ActivityUtils.findActivity(fragment.getContext());
            if (activity == null) {
                return;
            }
            JSONObject json = new JSONObject(content);
            ChatSdk.getJsonLogger().apply(activity, json);
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getContent() {
        return content2;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
