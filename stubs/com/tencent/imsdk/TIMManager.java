// Stand-in for the Tencent IM SDK (com.tencent.imsdk): the SDK's entry point. Login checks the
// signature that the backend stand-in issued to the user and opens the user's session there;
// messages for the user reach the message listeners on the main thread.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import backend.Backend;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private TIMSdkConfig sdkConfig;
    private TIMUserConfig userConfig = new TIMUserConfig();
    private TIMOfflinePushToken pushToken;
    String loginUser;

    public static TIMManager getInstance() {
        return instance;
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void init(Context context, TIMSdkConfig config) {
        sdkConfig = config;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void login(String identifier, String userSig, TIMCallBack callback) {
        if (sdkConfig == null) {
            post(() -> callback.onError(6013, "sdk not initialized"));
            return;
        }
        if (!Backend.get().im.checkSignature(identifier, userSig)) {
            post(() -> callback.onError(70001, "user signature invalid"));
            return;
        }
        if (loginUser != null) {
            Backend.get().im.offline(loginUser);
        }
        loginUser = identifier;
        post(() -> {
            if (userConfig.connectionListener != null) {
                userConfig.connectionListener.onConnected();
            }
            callback.onSuccess();
            // The session opens only after the success callback has run.
            Backend.get().im.online(identifier, message -> post(() -> receive(message)));
        });
    }

    private void receive(JSONObject json) {
        List<TIMMessage> messages = Collections.singletonList(TIMMessage.fromJson(json));
        for (TIMMessageListener listener : messageListeners) {
            if (listener.onNewMessages(messages)) {
                break;
            }
        }
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void logout(TIMCallBack callback) {
        if (loginUser != null) {
            Backend.get().im.offline(loginUser);
            loginUser = null;
        }
        post(callback::onSuccess);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    /** The token is kept for offline pushes; without a login it is refused. */
    public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack callback) {
        // This stub only keeps the token; the real SDK registers it with the server for offline
        // pushes.
        if (loginUser == null) {
            post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        pushToken = token;
        post(callback::onSuccess);
    }
}
