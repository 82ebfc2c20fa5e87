/*
 * Contract for sending private chat messages, registering message listeners and observing the
 * connection state; sends do nothing until initialize has set up the channel.
 */
package im.privatechat;

import im.privatechat.listener.ChatMessageListener;
import im.privatechat.observer.BooleanChangeObserver;
import e.u.d0.message.Message2;

public interface PrivateChatTransfer {

    void sendMessage(Message2 content);

    void addListener(ChatMessageListener listener);

    void removeListener(ChatMessageListener listener);

    void addStatusObserver(BooleanChangeObserver observer);

    void removeStatusObserver(BooleanChangeObserver observer);

    void initialize();
}
