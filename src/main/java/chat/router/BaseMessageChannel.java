/*
 * Common base for concrete message channels. It holds state that subclasses read: the logged-in
 * user id, a main-thread Handler and listener fields. The listener fields start as no-op or
 * logging implementations, so they are non-null before any setter runs.
 */
package chat.router;

import android.os.Handler;
import android.os.Looper;

import app.user.repository.BooleanCallback;
import e.u.d0.listener.ErrorListener;
import e.u.d0.listener.LoginListener;
import e.u.d0.listener.MessageListener;
import e.u.d0.listener.StatusListener;
import e.u.d0.listener.impl.LoggingLoginListener;
import e.u.d0.listener.impl.NoOpErrorListener;
import e.u.d0.listener.impl.NoOpMessageListener;
import e.u.d0.listener.impl.NoOpStatusListener;

public abstract class BaseMessageChannel implements MessageChannel {
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public String userId = "";
    public MessageListener eventListener = new NoOpMessageListener();
    public LoginListener loginCallback = new LoggingLoginListener();
    public ErrorListener messageStore = new NoOpErrorListener();
    public StatusListener pushCallback = new NoOpStatusListener();

    @Override
    public void login(String userId, LoginListener loginCallback) {
        // login only records the id and the callback. A null callback keeps the previous one
        // instead of clearing it.
        this.userId = userId;
        if (loginCallback != null) {
            this.loginCallback = loginCallback;
        }
    }

    @Override
    abstract public void bindPushToken(String pushDeviceToken, String pushType, BooleanCallback cb);
}
