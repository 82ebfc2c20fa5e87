/*
 * Presents several real message channels, keyed by ChannelType name, as one channel. Setup, login
 * and push-token calls fan out to every channel. A send goes to the channel last recorded for its
 * sender, or to all channels when no route is recorded. Completed incoming messages pass through
 * RouterListener, which drops Agora copies for senders routed via Tencent, records the route,
 * suppresses the same message arriving on another channel within five seconds, and keeps a bounded
 * history for that check. channels, activeChannels and receiver must be assigned before initialize
 * or any routing call.
 */
package chat.router;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import app.user.repository.BooleanCallback;
import e.u.d0.listener.LoginListener;
import e.u.d0.listener.MessageListener;
import e.u.d0.listener.impl.NoOpMessageListener;
import e.u.d0.message.Message2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 一个消息通道，
 * 其内容包含多个真实的消息通道
 * 它本身只做消息的路由
 */
public class ChannelRouter implements MessageChannel {
    /**
     * Upper bound on RouterListener's history; deliver trims the oldest entries once it is
     * exceeded, so the 201st delivery removes one entry.
     */
    public static int MAX_HISTORY = 200;
    /**
     * A repeat on a different channel counts as a duplicate only within this many milliseconds of
     * the first copy: a 5000 ms gap is still dropped, a 5001 ms gap is delivered.
     */
    public static int DUPLICATE_WINDOW_MS = 5000;

    public Map<String, MessageChannel> channels; // 代理的消息通道
    /**
     * Maps a sender id to the channel that last delivered a message from that sender; recordRoute
     * fills it.
     */
    public Map<String, MessageChannel> activeChannels; // 用户最近发消息所用的消息通道
    public MessageListener routerListener; // 对消息事件接收方的封装
    public NetworkReceiver receiver;

    /**
     * A null channel means no route is known, so the action is applied to every channel instead.
     */
    public synchronized void dispatch(MessageChannel channel, ChannelAction channelAction) {
        if (channel != null) {
            channelAction.accept(channel); // 路由分发
        } else {
            forEachChannel(channelAction);
        }
    }

    /**
     * 绑定推送token
     */
    @Override
    public void bindPushToken(String token, String pushType, BooleanCallback cb) {

        forEachChannel(messageChannel -> {
            messageChannel.bindPushToken(token, pushType, cb);
        });
    }

    /**
     * An exception from one channel is printed and swallowed so the remaining channels still run;
     * a null action skips all of them.
     */
    public final void forEachChannel(ChannelAction channelAction) {
        for (String name : channels.keySet()) {
            MessageChannel channel = channels.get(name);
            if (channelAction != null) {
                try {
                    channelAction.accept(channel);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public ChannelType getMessageChannel() {
        return ChannelType.Compose;
    }

    @Override
    public void initialize(Context context, MessageListener eventListener) {
        // Channels get the wrapping RouterListener rather than the caller's listener, so every
        // completion is filtered first; receiver is notified only after all channels are
        // initialized.
        routerListener = new RouterListener(eventListener);
        forEachChannel(messageChannel -> messageChannel.initialize(context, routerListener));
        receiver.onChannelReady(this);
    }

    public void recordRoute(ChannelType channel, String senderId) {
        // Once a sender is routed via Tencent, its route is frozen, so messages arriving on other
        // channels cannot move it.
        if (isTencentRouted(senderId)) {
            return;
        }
        activeChannels.put(senderId, channels.get(channel.name()));
    }

    public MessageChannel getRoutedChannel(String senderId) {
        return activeChannels.get(senderId);
    }

    public MessageChannel getChannel(ChannelType channel) {
        return channels.get(channel.name());
    }

    @Override
    public void login(final String userId, LoginListener callback) {
        forEachChannel(messageChannel -> messageChannel.login(userId, callback));
    }

    @Override
    public void messageInstantSend(final Message2 message) {
        // Sends over the route recorded for message.senderId; with no route, the message goes out
        // on every channel.
        dispatch(getRoutedChannel(message.senderId), new ChannelAction() {
            @Override
            public void accept(MessageChannel messageChannel) {
                messageChannel.messageInstantSend(message);
            }
        });
    }

    public final boolean isTencentRouted(String senderId) {
        // True only when the sender has a recorded route whose channel reports Tencent as its
        // type.
        return activeChannels.get(senderId) != null && ChannelType.Tencent.equals(activeChannels.get(senderId).getMessageChannel());
    }

    public static boolean isTencentChannel(ChannelRouter channelRouter, String senderId) {
        return channelRouter.isTencentRouted(senderId);
    }

    /**
     * 路由监听者
     */
    public class RouterListener extends NoOpMessageListener {
        public final MessageListener delegate;
        /**
         * Delivered messages, oldest first; only deliver adds entries and only trimHistory removes
         * them.
         */
        public List<QueuedMessage> recentMessages = new LinkedList<>();

        public RouterListener(@NonNull MessageListener eventListener) {
            this.delegate = eventListener;
        }

        @Override
        public void onMessageFailed(ChannelType channel, int code, Message2 message) {
            // Failures and starts are forwarded unfiltered; only completions go through dropping
            // and duplicate checks.
            super.onMessageFailed(channel, code, message);
            if (delegate != null) {
                delegate.onMessageFailed(channel, code, message);
            }
        }

        @Override
        public void onMessageStarted(ChannelType channel, Message2 message) {
            super.onMessageStarted(channel, message);
            if (delegate != null) {
                delegate.onMessageStarted(channel, message);
            }
        }

        @Override
        public void onMessageCompleted(ChannelType channel, Message2 message, Bundle extra) {
            super.onMessageCompleted(channel, message, extra);

            // The steps run in order: drop check, route recording, duplicate check, delivery.
            // Because the route is recorded before the duplicate check, a duplicate still updates
            // it. For example, a Tencent copy arriving after the Agora original switches the route
            // to Tencent without being delivered, and later Agora messages from that sender are
            // then dropped.
            if (shouldDrop(channel, message)) {
                Log.e("", "### 丢弃消息: " + channel + ", msg content : " + message.content);
                return; // 若是TencentChannel，丢弃其他所有channel的消息
            }

            recordRoute(channel, message.senderId);

            QueuedMessage current = new QueuedMessage(channel, message);
            if (isDuplicate(current)) {
                return;
            }

            deliver(current, extra);
        }

        public final boolean shouldDrop(ChannelType channel, Message2 message) {
            // Drops only Agora messages for a sender whose recorded route is Tencent; Tencent
            // messages and messages from unrouted senders always pass.
            MessageChannel routedChannel =  getRoutedChannel(message.senderId);
            if (isTencentChannel(ChannelRouter.this, message.senderId)
                    && routedChannel != null
                    && ChannelType.Tencent.equals(routedChannel.getMessageChannel())
                    && ChannelType.Agora.equals(channel)) { // 如果是Tencent的消息，丢弃其他所有的消息
                return true;
            }
            return false;
        }

        public boolean isDuplicate(QueuedMessage current) {
            boolean duplicated = false;
            // Scans the whole history, which does not yet hold current. A match needs equal copied
            // fields, a different channel and a gap within the window. For example, Agora at
            // t=1000 and a Tencent copy at t=4000 are 3000 ms apart, so the copy is a duplicate.
            // Repeats on the same channel are never treated as duplicates.
            for (QueuedMessage queued : recentMessages) {
                if (queued.matches(current.message)
                    && queued.channel != current.channel
                    && current.timestamp - queued.timestamp <= DUPLICATE_WINDOW_MS) {
                    duplicated = true;
                }
            }
            return duplicated;
        }

        public void deliver(QueuedMessage message, Bundle cxt) {
            // The message is handed on before it joins the history, so the history holds only
            // delivered messages and never duplicates.
            delegate.onMessageCompleted(message.channel, message.message, cxt);
            recentMessages.add(message);
            int dropCount = recentMessages.size() - MAX_HISTORY;
            // The second condition keeps at least one entry when trimming.
            if (dropCount > 0 && dropCount < recentMessages.size()) {
                trimHistory(dropCount);
            }
        }

        /**
         * Removes count entries from the head, which are the oldest, and stops early if the list
         * runs out.
         */
        public synchronized void trimHistory(int count) {
            int deleted = 0;
            Iterator<QueuedMessage> iter = recentMessages.iterator();
            while (iter.hasNext() && deleted < count) {
                iter.next();
                deleted++;
                iter.remove();
            }
        }
    }
}
