/*
 * Represents a chat message of type "goods" whose JSON payload carries an icon, a type and a
 * count. Messages come either from a payload string, parsed for icon and type in the constructor,
 * or from create, which builds the JSON, sets the same fields and the sender. When shown in a
 * conversation, unless flags equals 258, the message passes its type to the chat manager's network
 * factory.
 */
package app.chat.goods;

import com.brivotec.chat.personal.conversation.ConversationFragment;

import e.u.ui.JsonBuilder;

import app.chat.sdk.ChatManager;

import chat.message.ChatMessage;

import org.json.JSONObject;

public class GoodsMessage extends ChatMessage {

    public String type2 = "";
    public String icon = "";

    public GoodsMessage(String payload) {
        super("goods", payload);

        // optString returns an empty string for a missing key, so both fields stay non-null after
        // construction.
        icon = getPayload().getBody().optString("icon");
        type2 = getPayload().getBody().optString("type");
    }

    @Override
    public String getSummary() {
        return "[tools]";
    }

    @Override
    public void onShow(ConversationFragment conversationFragment) {
        // Flags value 258 skips the network notification.
        if (258 == flags) {
            return;
        }
        ChatManager.getInstance().getNetworkFactory().onSend(type2);
    }

    public static GoodsMessage create(String icon, String type, String senderId) {
        JSONObject payload = buildPayload(icon, type);

        GoodsMessage goodsMessage = new GoodsMessage(payload.toString());
        goodsMessage.icon = icon;
        goodsMessage.type2 = type;
        // The sender is set only on this path; the constructor leaves it to the caller.
        goodsMessage.setSenderId(senderId);

        return goodsMessage;
    }

    public static JSONObject buildPayload(String icon, String type) {
        JsonBuilder.JsonParamsBuilder paramsBuilder  = new JsonBuilder.JsonParamsBuilder();
        paramsBuilder.put("icon", icon);
        paramsBuilder.put("type", type);
        // count is always 1 for messages built here.
        paramsBuilder.put("count", 1);

        return paramsBuilder.build();
    }
}
