/*
 * MessageListener whose three callbacks all do nothing; TokenBinder passes one to
 * channel.initialize, so initialisation gets a listener while message events are dropped.
 */
package e.u.d0.listener.impl;

import android.os.Bundle;

import chat.router.ChannelType;
import e.u.d0.listener.MessageListener;
import e.u.d0.message.Message2;

public class NoOpMessageListener implements MessageListener {
    @Override
    public void onMessageFailed(ChannelType channelType, int errorCode, Message2 message) {
    }

    @Override
    public void onMessageCompleted(ChannelType channelType, Message2 message, Bundle bundle) {
    }

    @Override
    public void onMessageStarted(ChannelType channelType, Message2 message) {
    }
}
