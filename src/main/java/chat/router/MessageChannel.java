/*
 * Contract shared by every message channel and by ChannelRouter: report a type, initialize with a
 * listener for message events, log in, send a message, and bind a push token with a completion
 * callback.
 */
package chat.router;

import android.content.Context;

import app.user.repository.BooleanCallback;
import e.u.d0.listener.LoginListener;
import e.u.d0.listener.MessageListener;
import e.u.d0.message.Message2;

public interface MessageChannel {
    ChannelType getMessageChannel();
    void initialize(Context context, MessageListener messageListener);
    void login(String userId, LoginListener loginCallback);
    void messageInstantSend(Message2 message);

    void bindPushToken(String token, String pushType, BooleanCallback cb);
}
