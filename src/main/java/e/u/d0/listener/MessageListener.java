/*
 * Three callbacks reporting a message's start, its failure with an error code, or its completion
 * with a Bundle, each tagged with the ChannelType.
 */
package e.u.d0.listener;

import android.os.Bundle;

import chat.router.ChannelType;
import e.u.d0.message.Message2;

public interface MessageListener {
    void onMessageFailed(ChannelType channelType, int errorCode, Message2 message);
    void onMessageCompleted(ChannelType channelType, Message2 message, Bundle bundle);
    void onMessageStarted(ChannelType channelType, Message2 message);
}
