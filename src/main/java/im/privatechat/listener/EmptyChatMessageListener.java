/*
 * Implements every ChatMessageListener callback as a no-op, so subclasses override only the events
 * they need.
 */
package im.privatechat.listener;

import android.os.Bundle;

import chat.router.ChannelType;
import e.u.d0.message.Message2;

public class EmptyChatMessageListener implements ChatMessageListener {
    @Override
    public void onMessageSend(ChannelType channelType, int failType, Message2 msg) {}

    @Override
    public void onMessageReceive(ChannelType channelType, Message2 msg, Bundle args) {}

    @Override
    public void onMessageReceipt(ChannelType channelType, Message2 msg) {}
}
