/*
 * Wraps a ChatMessageListener in a WeakHolder and forwards each of the three callbacks only while
 * isAlive() reports true, so events for a target that is no longer alive are dropped silently.
 */
package im.privatechat.listener;

import android.os.Bundle;

import chat.router.ChannelType;
import e.u.d0.message.Message2;
import e.u.ui.callback.WeakHolder;

public class SafeChatMessageListener extends WeakHolder<ChatMessageListener> implements ChatMessageListener {

    public SafeChatMessageListener(ChatMessageListener obj) {
        super(obj);
    }

    @Override
    public void onMessageSend(ChannelType channelType, int failType, Message2 msg) {
        if (isAlive()) {
            get().onMessageSend(channelType, failType, msg);
        }
    }

    @Override
    public void onMessageReceive(ChannelType channelType, Message2 msg, Bundle args) {
        if (isAlive()) {
            get().onMessageReceive(channelType, msg, args);
        }
    }

    @Override
    public void onMessageReceipt(ChannelType channelType, Message2 msg) {
        if (isAlive()) {
            get().onMessageReceipt(channelType, msg);
        }
    }
}
