/*
 * Posts a record of each sent, received or acknowledged message to the message repository. Sends
 * and receipts are tagged "send", received messages "receive"; the record carries both user ids as
 * numbers, the content, timestamp, type, status and channel name.
 */
package im.privatechat.listener;

import android.os.Bundle;
import android.text.TextUtils;

import app.chat.repo.PrivateMessageRepository;
import chat.router.ChannelType;
import e.u.d0.message.Message2;
import e.u.ui.JsonBuilder;

import org.json.JSONObject;

public class ChatMessageReporter implements ChatMessageListener {

    public PrivateMessageRepository reportClient;

    public ChatMessageReporter() {
        this.reportClient = new PrivateMessageRepository();
    }

    @Override
    public void onMessageSend(ChannelType channelType, int failType, Message2 message) {
        reportMessage(message, channelType, true);
    }

    @Override
    public void onMessageReceive(ChannelType channelType, Message2 message, Bundle args) {
        reportMessage(message, channelType, false);
    }

    @Override
    public void onMessageReceipt(ChannelType channelType, Message2 message) {
        // Example: a receipt with userId "12" and senderId "34" posts operator "send", me_id 12
        // and friend_id 34.
        reportMessage(message, channelType, true);
    }

    /**
     * Integer.valueOf throws NumberFormatException for non-numeric ids; reportMessage catches it
     * and posts nothing.
     */
    public JSONObject buildReportJson(Message2 message,ChannelType channelType, String operator){
        JsonBuilder.JsonParamsBuilder builder = JsonBuilder.params();
        builder.put("id", message.extraInfo);
        builder.put("operator", operator);
        builder.put("me_id", Integer.valueOf(message.userId));
        builder.put("friend_id", Integer.valueOf(message.senderId));
        builder.put("content", message.content);
        builder.put("content_time", message.timestamp);
        builder.put("content_type", message.type);
        builder.put("msg_status", message.status);
        // A null channel is reported as an empty platform.
        builder.put("platform", channelType == null ? "" : channelType.toString());
        return builder.build();
    }

    public void reportMessage(Message2 message,ChannelType channelType, boolean isSendMessageNotification) {
        // Messages lacking either id are dropped before any parsing.
        if (message == null || TextUtils.isEmpty(message.userId) || TextUtils.isEmpty(message.senderId)) {
            return;
        }
        try {
            String operator = "receive";
            if (isSendMessageNotification) {
                operator = "send";
            }
            JSONObject reportJson = buildReportJson(message, channelType, operator);
            // Posted without a callback, so a failed request is not seen here.
            reportClient.postConversationMsg2(reportJson, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
