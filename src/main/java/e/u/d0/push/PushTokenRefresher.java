/*
 * TokenFetchThread subclass that hands every received push token to a new TokenBinder, which binds
 * it for the session's current user on the given channel.
 */
package e.u.d0.push;

import androidx.annotation.NonNull;

import chat.router.MessageChannel;
import e.u.q0.push.TokenFetchThread;
import e.u.session.DefaultSession;

public class PushTokenRefresher extends TokenFetchThread {
    public final MessageChannel imClient;

    public PushTokenRefresher(@NonNull MessageChannel imClient) {
        this.imClient = imClient;
    }
    @Override
    public void onTokenReceived(String token) {
        new TokenBinder(this.imClient).bindUser(DefaultSession.getInstance().getCurrentUser(), token);
    }
}
