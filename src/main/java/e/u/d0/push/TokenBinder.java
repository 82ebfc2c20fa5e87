/*
 * Registers a push token with a message channel for the current user and skips the work when that
 * token is already bound. bindUser filters the user and token and checks the stored state in
 * TokenStore. It then logs in on the chosen channel and binds the token only after login succeeds.
 * The binding flag blocks a second attempt on the same instance until login fails or the bind
 * callback returns.
 */
package e.u.d0.push;

import android.text.TextUtils;
import android.util.Log;

import com.brivotec.user.domain.User;

import app.error2.RequestError;
import app.user.repository.BooleanCallback;
import app.util2.PrefsStore;
import chat.router.ChannelRouter;
import chat.router.ChannelType;
import chat.router.MessageChannel;
import chat.router.PrivateChatIds;
import e.u.d0.config.PmConfig;
import e.u.d0.listener.impl.LoggingLoginListener;
import e.u.d0.listener.impl.NoOpMessageListener;
import app.core.ui.context.AppContextHolder;

public class TokenBinder {
    public final TokenStore store;
    public final MessageChannel im;
    public boolean binding = false;

    public TokenBinder(MessageChannel im) {
        this(im, TokenStore.getInstance());
    }

    public TokenBinder(MessageChannel im, TokenStore store) {
        this.im = im;
        this.store = store;
    }

    public void bindUser(User user, String token) {
        // A null user, an accountType of android in any letter case, or an empty token each end
        // the call silently.
        if (user != null && !"android".equalsIgnoreCase(user.accountType) && !TextUtils.isEmpty(token)) {
            if (this.im == null) {
                return;
            }

            String userKey = this.getUserKey(user);

            // The bound mark is written before login so that later checks see it. If login fails,
            // no token is saved, the stored token stays empty, and the next call with a token
            // binds again.
            if (!this.isBinding() && this.shouldBind(userKey, token)) {
                this.binding = true;
                this.store.setBound(userKey);
                MessageChannel channel = this.getImClient();
                Log.e("", "### b TK for : " + userKey + " with " + channel);
                channel.initialize(AppContextHolder.getContext(), new NoOpMessageListener());
                // Failure keeps the parent's log line and clears the flag; success skips the
                // parent's log line and goes straight on to the push bind.
                channel.login(userKey, new LoggingLoginListener() {
                    @Override
                    public void onLoginFailure(String extra, int errorCode, String errorMessage) {
                        super.onLoginFailure(extra, errorCode, errorMessage);
                        binding = false;
                    }

                    @Override
                    public void onLoginSuccess(String id) {
                        bindPushToken(channel, userKey, token);
                    }
                });
            } else {
                Log.e("", "### don't bind to tim!");
            }
        }

    }

    public MessageChannel getImClient() {
        // Prefers the router's channel for that type when one exists; otherwise the given channel
        // is used as is.
        if (this.im instanceof ChannelRouter) {
            MessageChannel channel = ((ChannelRouter) this.im).getChannel(ChannelType.Tencent);
            if (channel != null) {
                return channel;
            }
        }

        return this.im;
    }

    public void bindPushToken(MessageChannel channel, final String userKey, final String token) {
        channel.bindPushToken(userKey, token, new BooleanCallback() {
            @Override
            public void onComplete(RequestError error, Boolean success) {
                binding = false;
                if (success != null && success) {
                    store.saveToken(userKey, token);
                }
            }
        });
    }

    public String getUserKey(User user) {
        return PrivateChatIds.addPrivateSuffix(user.id);
    }

    public boolean isBinding() {
        return binding;
    }

    public boolean isBindingEnabled() {
        return PmConfig.getInstance().isBindTkToTencent();
    }

    /**
     * Needs the config flag on, plus either no bound mark or a different stored token: with abc
     * saved, a new abc is skipped and a new xyz binds.
     */
    public boolean shouldBind(String userKey, String newToken) {
        return this.isBindingEnabled() && (!this.store.hasToken(userKey) || this.store.isTokenChanged(userKey, newToken));
    }

    /**
     * Preferences file im_p_tk.pref holding two entries per user key: a bound boolean under the
     * key itself and the last bound token under the key plus _tk.
     */
    public static class TokenStore extends PrefsStore {
        public static final TokenStore instance = new TokenStore();

        public TokenStore() {
            super(AppContextHolder.getContext(), "im_p_tk.pref");
        }

        public static TokenStore getInstance() {
            return instance;
        }

        /**
         * Reads the bound mark, not the saved token, so it is true after setBound even when no
         * token was stored.
         */
        public boolean hasToken(String userId) {
            return this.getBoolean2(userId, false);
        }

        public boolean isTokenChanged(String userId, String token) {
            String oldToken = this.getString2(userId + "_tk", "");
            return !oldToken.equals(token);
        }

        public void setBound(String userId) {
            this.putBoolean2(userId, true);
        }

        public void saveToken(String userId, String token) {
            this.putString2(userId + "_tk", token);
        }
    }
}
