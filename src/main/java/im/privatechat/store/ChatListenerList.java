package im.privatechat.store;

import android.os.Bundle;

import im.privatechat.listener.ChatMessageListener;
import chat.router.ChannelType;
import e.u.d0.message.Message2;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds listeners in add order, without duplicates; each dispatch calls them in that order. A
 * listener that a send or receipt removes (a share screen closing on its result) is still called
 * once, the others after it too.
 */
public class ChatListenerList {

    public final List<ChatMessageListener> listeners = new ArrayList<>();

    public void dispatchReceive(ChannelType channelType, Message2 chatContent, Bundle args) {
        // Listeners run while the lock is held, so adds and removes from other threads wait for
        // the whole dispatch.
        synchronized (listeners) {
            for (ChatMessageListener listener : listeners) {
                listener.onMessageReceive(channelType, chatContent, args);
            }
        }
    }

    public void dispatchSend(ChannelType channelType, final int failType, Message2 chatContent) {
        synchronized (listeners) {
            for (ChatMessageListener listener : new ArrayList<>(listeners)) {
                listener.onMessageSend(channelType, failType, chatContent);
            }
        }
    }

    public void dispatchStatus(ChannelType channelType, Message2 chatContent) {
        synchronized (listeners) {
            for (ChatMessageListener listener : new ArrayList<>(listeners)) {
                listener.onMessageReceipt(channelType, chatContent);
            }
        }
    }

    public void addListener(ChatMessageListener listener) {
        // Null and already present listeners are ignored.
        if (listener != null) {
            synchronized (listeners) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    public void removeListener(ChatMessageListener listener) {
        // Null or unknown listeners are ignored.
        if (listener == null)
            return;
        synchronized (listeners) {
            int index = listeners.indexOf(listener);
            if (index != -1) {
                listeners.remove(index);
            }
        }
    }
}
