/*
 * Single shared messaging channel built on TencentIM that adds a codec for chat custom message
 * types and keeps its own initialized, loggedIn and loginId state. These flags let repeated calls
 * skip SDK work: initialize only swaps the listener once done, and login answers at once while the
 * SDK still reports a logged-in user. onLogout shuts the session down and clears the flags so the
 * next initialize and login start over.
 */
package com.brivotec.im;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brivotec.imsdk.tencent.TencentIM;
import com.tencent.imsdk.TIMManager;

import app.userconfig.UserSession;
import app.audio.card.AudioMessageCodec;
import app.audio.card.AudioPushSettings;
import chat.router.PrivateChatIds;
import e.u.d0.listener.LoginListener;
import e.u.d0.listener.MessageListener;
import e.u.d0.listener.impl.LoggingLoginListener;
import app.core.ui.context.AppContextHolder;

public class ChatroomIM extends TencentIM {
    /**
     * Shared by all instances; it starts with five allowed types and registerCustomMsgType adds
     * more at run time.
     */
    public static final AudioMessageCodec customMsgTypes;
    public static ChatroomIM instance;
    public boolean initialized = false;
    public boolean loggedIn = false;
    public String loginId;

    static {
        AudioMessageCodec chatroomCustomMsgTypes = new AudioMessageCodec();
        customMsgTypes = chatroomCustomMsgTypes;
        chatroomCustomMsgTypes.addAllowedType("share_room");
        customMsgTypes.addAllowedType("gift");
        customMsgTypes.addAllowedType("goods");
        customMsgTypes.addAllowedType("wish");
        customMsgTypes.addAllowedType("family");
    }

    public void registerCustomMsgType(String type) {
        customMsgTypes.addAllowedType(type);
    }

    @Override
    public void destroy() {
    }

    /**
     * The third argument becomes messageConverter, which then gets the custom type codec; as appId
     * is non-zero, initialize never reads it from resources.
     */
    public ChatroomIM() {
        // Tencent IM SDK app id (placeholder value)
        super(1400000000, 6821, new AudioPushSettings());
        messageConverter.addConverter(customMsgTypes);
    }

    public static ChatroomIM getInstance() {
        if (instance == null) {
            instance = new ChatroomIM();
        }

        return instance;
    }

    @Override
    public void login(String userId, LoginListener callback) {
        // Re-added on each login because TencentIM.logout removes this listener.
        TIMManager.getInstance().addMessageListener(this);
        // Fast path: the callback gets the stored loginId without a new SDK login.
        if (this.loggedIn && !TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            this.loginCallback = callback;
            callback.onLoginSuccess(this.loginId);
        } else {
            super.login(userId, this.wrapLoginCallback(callback));
        }

    }

    @Override
    public void initialize(Context context, MessageListener messageListener) {
        // Only the listener is replaced after the first call, until onLogout clears the flag.
        if (this.initialized) {
            this.eventListener = messageListener;
        } else {
            this.initialized = true;
            super.initialize(context, messageListener);
        }

    }

    public void onLogout() {
        if (!this.initialized) {
            this.initialize(AppContextHolder.getContext(), null);
        }

        // When not logged in, it first logs in with the user's private-suffixed id, and
        // createLogoutCallback logs out once that login succeeds.
        if (!this.loggedIn) {
            super.login(PrivateChatIds.addPrivateSuffix(UserSession.getInstance().getCurrentUser().id), this.createLogoutCallback());
        } else {
            this.logout(this.messageStore);
        }

        // Cleared at once, before the asynchronous logout finishes.
        this.eventListener = null;
        this.loggedIn = false;
        this.initialized = false;
    }

    @NonNull
    public final LoginListener wrapLoginCallback(LoginListener callback) {
        return new LoginListener() {
            @Override
            public void onLoginFailure(String userId, int code, String message) {
                ChatroomIM.this.loggedIn = false;
                if (callback != null) {
                    callback.onLoginFailure(userId, code, message);
                }

            }

            @Override
            public void onLoginSuccess(String userId) {
                ChatroomIM.this.loggedIn = true;
                ChatroomIM.this.loginId = userId;
                if (callback != null) {
                    callback.onLoginSuccess(userId);
                }

            }
        };
    }

    @NonNull
    public final LoggingLoginListener createLogoutCallback() {
        return new LoggingLoginListener() {
            @Override
            public void onLoginSuccess(String userId) {
                ChatroomIM.this.logout(ChatroomIM.this.messageStore);
            }
        };
    }
}
