/*
 * Coordinates binding a push token to the server through one enum instance. uploadToken drops
 * empty tokens and calls made during a bind, asks a TokenPolicy (a lazily created
 * TokenRefreshPolicy) whether the token changed or aged, and then bindPushToken sends it through
 * the repository. handleBindResult records success on the channel or schedules a retry on the
 * main-thread handler. registerTokenWithCallback unbinds all tokens with the same retry pattern
 * and mirrors the outcome in PushConfig's token-clear flag. Both flows share retryCount.
 */
package e.u.q0.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.base.messaging.PushChannel;
import e.u.q0.push.token.TokenRepository;
import e.u.q0.push.token.TokenRepositoryImpl;
import app.callback4.BooleanCallback;
import app.callback4.Callback;
import app.error2.RequestError;
import app.core.ui.context.AppContextHolder;
import app.util2.Logger;

public enum PushTokenManager {

    GCM_MANAGER;

    /**
     * Number of retries already scheduled; set back to 0 after success or once the limit is hit.
     */
    public int retryCount = 0;
    public TokenPolicy tokenPolicy;
    public TokenRepository repository;
    /**
     * True from the bind request until success or the final failure, including pending retries;
     * volatile so writes from callback threads are seen by later uploadToken calls.
     */
    public volatile boolean binding;
    /**
     * Bound to the main looper, so delayed retries run on the main thread.
     */
    public Handler handler;

    PushTokenManager() {
        repository = new TokenRepositoryImpl();
        binding = false;
        handler = new Handler(Looper.getMainLooper());
    }

    public synchronized void uploadToken(PushChannel channel, final String token) {
        // A dropped call is not queued; the token is lost unless uploaded again later.
        if (TextUtils.isEmpty(token) || binding) {
            return;
        }

        if (tokenPolicy == null) {
            tokenPolicy = new TokenRefreshPolicy();
        }

        if (tokenPolicy.shouldRefresh(channel, token)) {
            bindPushToken(channel, token);
        } else {
            Logger.errorTagged("REG-PS", "### token/时间 不符合上传条件 : " + channel.getName());
        }
    }

    public final void bindPushToken(final PushChannel channel, final String token) {
        // Set before the request so that tokens arriving meanwhile are ignored by uploadToken.
        binding = true;
        Logger.errorTagged("REG-PS", "### 1. 绑定 push tk :: " + channel.getName());
        repository.bindToken(channel.getName(), token, new Callback<Boolean>() {
            @Override
            public void onComplete(RequestError error, Boolean response) {
                handleBindResult(response, channel, token);
            }
        });
    }

    public final void handleBindResult(final Boolean response, final PushChannel channel, final String token) {
        String message;
        // A null response counts as failure, the same as false.
        if (response != null && response) { // bind success
            channel.setToken(token);
            binding = false;
            retryCount = 0;
            message = "### 2. 绑定 push tk 成功 : " + channel.getName() + "==> tk : " + token;
        } else {
            // Example: the first failure moves retryCount 0 to 1 and retries after 5 s; failures
            // two and three raise it to 3; the fourth failure resets state with no further retry
            // and no log line, so there are four attempts in all.
            if (retryCount >= 3) {
                resetBindState();
                return;
            }

            ++retryCount;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindPushToken(channel, token);
                }
            }, 5 * 1000);
            message = "### 重试~绑定 push tk : " + channel.getName();
        }
        Logger.errorTagged("REG-PS", message);
    }

    public void rebindPushToken() {
        // Clears the stored token and restarts registration, which fetches a token on a new thread
        // and passes it to uploadToken.
        PushConfig.getInstance().setToken("");
        PushRegistrar.startPushService(AppContextHolder.get(), "PushTokenManager#rebindPushToken");
        GCM_MANAGER.resetBindState();
        Logger.errorTagged("", "### =====> tk rebind start ");
    }

    public void resetBindState() {
        binding = false;
        retryCount = 0;
    }

    public void registerToken(final Context context, final String tk) {
        registerTokenWithCallback(context, tk, null);
    }

    public void registerTokenWithCallback(final Context context, final String tk, final BooleanCallback callback) {
        // Cleared first, so the flag reads false until an unbind succeeds.
        PushConfig.getInstance().setTokenClear(false);
        repository.unbindAll(new BooleanCallback() {
            @Override
            public void onComplete(RequestError error, Boolean response) {
                if (response != null && response) {
                    PushConfig.getInstance().setTokenClear(true);
                    retryCount = 0;
                    if (callback != null) {
                        callback.onComplete(null, true);
                    }
                } else {
                    // Same limit as binding: up to three retries 5 s apart, then failure is
                    // reported with the last error and the flag is left false.
                    if (retryCount < 3) {
                        ++retryCount;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                registerTokenWithCallback(context, tk, callback);
                            }
                        }, 5 * 1000);
                    } else {
                        retryCount = 0;
                        PushConfig.getInstance().setTokenClear(false);
                        if (callback != null) {
                            callback.onComplete(error, false);
                        }
                    }
                }
            }
        });
    }
}
