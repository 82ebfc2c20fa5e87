package im.privatechat.listener;

import android.os.Bundle;

import chat.router.ChannelType;
import e.u.d0.message.Message2;

/**
 * 消息发送与接收监听器
 */
public interface ChatMessageListener {

    /**
     * 消息发送成功/失败 的回调
     *
     * @param msg 发送的消息
     */
    void onMessageSend(ChannelType channelType, int failType, Message2 msg);

    /**
     * 接收到消息
     *
     * @param msg 接收到的消息
     */
    void onMessageReceive(ChannelType channelType, Message2 msg, Bundle args);

    /**
     * 接收到该消息的回执
     *
     * @param msg 要回复消息
     */
    void onMessageReceipt(ChannelType channelType, Message2 msg);
}
