/*
 * Messaging channel over the TIM SDK that logs a user in with a signature, sends one-to-one
 * messages and hands incoming ones to a listener. The constructor registers this as message
 * listener and builds userConfig; initialize starts the SDK with it, then login runs. login uses
 * the signature cached by signManager or requests a fresh one, and onUpdateUserSignSuccess then
 * calls loginWithSig. loginState, shared by login, logout, sending and the SDK status listeners,
 * gates messageInstantSend.
 */
package com.brivotec.imsdk.tencent;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMOfflinePushToken;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;

import chat.router.BaseMessageChannel;
import chat.router.ChannelSpec;
import chat.router.ChannelType;
import chat.router.MessageChannel;
import chat.router.PrivateChatIds;
import e.u.d0.listener.ErrorListener;
import e.u.d0.listener.LoginListener;
import e.u.d0.listener.MessageListener;
import e.u.d0.listener.StatusListener;
import e.u.d0.message.Message2;
import app.im.tencent.MessageConverter;
import app.im.tencent.StatusPresenter;
import app.im.tencent.TencentCallback;
import app.im.tencent.TencentConnectionListener;
import app.error2.RequestError;
import app.user.repository.BooleanCallback;
import e.u.ui.CollectionUtils;
import app.core.ui.context.AppContextHolder;
import app.common.storage.file.AppFileUtils;

import java.util.List;

public class TencentIM extends BaseMessageChannel implements MessageChannel, TIMMessageListener, TencentStatusReceiver {
    public static final String TAG = "TencentIM";
    /**
     * Zero means initialize reads the id from the im_tencent_app_id integer resource.
     */
    public int appId;
    public final int businessId;
    /**
     * Set to 1 by login and loginWithSig, 2 on SDK login success, and 0 on login error, logout
     * success, forced offline, signature expiry or send error 6014.
     */
    public int loginState = 0; // 0:登出，1:登录中 2:已登录
    /**
     * Given this instance at construction as its TencentStatusReceiver; it supplies the cached
     * signature and handles signature refresh and status queries.
     */
    public StatusPresenter signManager = new StatusPresenter();
    public MessageConverter messageConverter;
    /**
     * Built once here; initialize turns on read receipts in it and hands it to TIMManager.
     */
    public TIMUserConfig userConfig;

    public TencentIM(int appId, int businessPushId) {
        this(appId, businessPushId, new MessageConverter());
    }

    public TencentIM(int appId, int businessPushId, MessageConverter messageConverter) {
        this.appId = appId;
        businessId = businessPushId;
        this.messageConverter = messageConverter;
        signManager.init(AppContextHolder.getContext(), this);
        // Registered before any initialize or login; logout removes it and ChatroomIM.login adds
        // it back.
        TIMManager.getInstance().addMessageListener(this);
        Log.d(TAG, "TencentIM: addMessageListener");

        userConfig = new TIMUserConfig()
                .setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        Log.i(TAG, "onForceOffline");
                        loginState = 0;
                        if (messageStore != null) {
                            messageStore.onError(getMessageChannel().name(), 2001);
                        }
                    }

                    @Override
                    public void onUserSigExpired() {
                        Log.i(TAG, "onUserSigExpired");
                        loginState = 0;
                        updateUserSig(userId);
                    }
                })
                .setConnectionListener(new TencentConnectionListener())
                .setGroupEventListener(elem -> Log.i(TAG, "onGroupTipsEvent, type: " + elem.getTipsType()))
                .setRefreshListener(new TIMRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Log.i(TAG, "onRefresh");
                    }

                    @Override
                    public void onRefreshConversation(List<TIMConversation> list) {
                        Log.i(TAG, "onRefreshConversation, conversation size: " + list.size());
                    }
                });
    }

    /**
     * Stops signManager, starts an asynchronous logout reporting to the current messageStore,
     * clears eventListener and removes the message listener.
     */
    public void destroy() {
        signManager.destroy();
        logout(messageStore);
        eventListener = null;
        TIMManager.getInstance().removeMessageListener(this);
    }

    @Override
    public ChannelType getMessageChannel() {
        return ChannelType.Tencent;
    }

    public int getStatus() {
        return loginState;
    }

    @Override
    public void initialize(Context context, MessageListener eventListener) {
        this.eventListener = eventListener;
        //开启已读回执
        userConfig.enableReadReceipt(true);
        // Only a zero appId is replaced; ChatroomIM passes a non-zero id and keeps it.
        if (0 == appId) {
            appId = context.getResources().getInteger(R.integer.im_tencent_app_id);
        }
        String logPath = AppFileUtils.getDir(context, "imsdk").getAbsolutePath();
        TIMSdkConfig config = new TIMSdkConfig(appId).setLogPath(logPath).enableLogPrint(true);
        TIMManager.getInstance().init(context, config);
        if (null != userConfig) {
            //set the user configuration to TIMManager
            TIMManager.getInstance().setUserConfig(userConfig);
        }
    }

    public boolean isLoggedIn() {
        return 2 == loginState;
    }

    @Override
    public void bindPushToken(String userId, String token, final BooleanCallback callback) {
        final TIMOfflinePushToken tk = new TIMOfflinePushToken(businessId, token);
        //绑定token
        TIMManager.getInstance().setOfflinePushToken(tk, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.e("", "### tk -> tencent onError " + i + ", " + s);
                if (callback != null) {
                    callback.onComplete(RequestError.create(i, s), false);
                }
            }

            @Override
            public void onSuccess() {
                Log.e("", "### tk -> tencent");
                if (callback != null) {
                    callback.onComplete(null, true);
                }
            }
        });
    }

    @Override
    public void login(String userId, LoginListener callback) {
        // loginState becomes 1 here, so loginWithSig cannot take its already-logged-in shortcut on
        // this path.
        super.login(userId, callback);
        loginState = 1;
        String sig = signManager.getSignature();
        // Without a cached signature the login waits on updateUserSig; an empty userId argument
        // starts no refresh and leaves loginState at 1.
        if (TextUtils.isEmpty(sig)) {
            //没有签名去更新
            updateUserSig(userId);
        } else {
            loginWithSig(this.userId, sig);
        }
    }

    /**
     * callback becomes messageStore, which also receives later forced-offline reports; this
     * callback changes loginState only on success, reporting code 2999.
     */
    public void logout(ErrorListener callback) {
        messageStore = callback;
        TIMManager.getInstance().removeMessageListener(this);
        TIMManager.getInstance().logout(new TencentCallback() {
            @Override
            public void onSuccess() {
                loginState = 0;
                if (messageStore != null) {
                    messageStore.onError(getMessageChannel().name(), 2999);
                }
            }
        });
    }

    public void loginWithSig(String uid, String sig) {
        // Already logged in: nothing happens and loginCallback is not called.
        if (loginState == 2) {
            return;
        }
        // An empty uid falls back to the stored userId; if both are empty the login is skipped
        // silently with loginState unchanged.
        if (TextUtils.isEmpty(uid)) {
            uid = userId;
        }
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        loginState = 1;
        TIMManager.getInstance().login(uid, sig, new TencentCallback() {
            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                loginState = 0;
                // The channel name, Tencent for ChannelType.Tencent, is passed where listeners
                // take a user id, here and on success.
                if (loginCallback != null) {
                    loginCallback.onLoginFailure(getMessageChannel().name(), code, desc);
                }
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, "### tencent login onSuccess ");
                loginState = 2;
                if (loginCallback != null) {
                    loginCallback.onLoginSuccess(getMessageChannel().name());
                }
            }
        });

    }

    @Override
    public void messageInstantSend(final Message2 msg) {
        Log.e("", "### tim status : " + loginState);
        // When logged out, the send is reported as failed with code 0 and a login is started if a
        // user id is known. The send is retried every 500 ms while a login is in progress.
        if (!isLoggedIn()) {
            boolean failureReported = false;
            if (loginState == 0) {
                Log.e("", "### tim not login ");
                if (eventListener != null) {
                    eventListener.onMessageFailed(getMessageChannel(), 0, msg);
                }
                failureReported = true;
                if (!TextUtils.isEmpty(userId)) {
                    login(userId, loginCallback);
                }
            }
            // Example: at loginState 0 the caller first gets a failure with code 0, login moves
            // the state to 1, the retry polls, and if that login succeeds the same message is
            // still sent.
            retrySendWhileLoggingIn(msg, failureReported);
            return;
        }
        // The C2C conversation id is the message's senderId with the private-chat suffix added.
        final String chatId = PrivateChatIds.addPrivateSuffix(msg.senderId);
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, chatId);
        if (null != conversation) {
            if (null != msg) {
                final TIMMessage timMsg = messageConverter.toMessage(msg);
                sendMessage(msg, conversation, timMsg, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        onMessageSendError(msg, code, desc);
                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        onMessageSent(msg, timMessage);
                    }
                });
            }
        }
    }

    /**
     * Polls every 500 ms with no limit while loginState is 1; at 2 it sends, and at 0 it reports
     * failure unless already reported.
     */
    private void retrySendWhileLoggingIn(final Message2 msg, final boolean failureReported) {
        if (loginState == 1) {
            mainHandler.postDelayed(() -> retrySendWhileLoggingIn(msg, failureReported), 500);
        } else if (isLoggedIn()) {
            messageInstantSend(msg);
        } else if (!failureReported && eventListener != null) {
            eventListener.onMessageFailed(getMessageChannel(), 0, msg);
        }
    }

    @Override
    public void onQueryUserStatus(List<ChannelSpec> pushes) {
        // A throw for one spec, including from a null pushCallback, is printed and the loop goes
        // on.
        if (CollectionUtils.isNotEmpty(pushes)) {
            for (ChannelSpec spec : pushes) {
                try {
                    pushCallback.onStatusChanged(spec.name, spec.priority);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onUpdateUserSignSuccess(String sign) {
        loginWithSig(userId, sign);
    }

    public void onMessageSendError(Message2 msg, int code, String desc) {
        // Only code 6014 resets loginState, so the next send starts a new login.
        if (6014 == code) {
            loginState = 0;
        }
        Log.e("TencentIM", "### talla messageInstantSend onError " + code + ", s : " + desc);
        if (eventListener != null) {
            eventListener.onMessageFailed(getMessageChannel(), code, msg);
        }
    }

    public void onMessageSent(Message2 msg, TIMMessage timMessage) {
        Log.e("TencentIM", "### Tencent Message send  : " + timMessage);
        long msgID = timMessage.getMsgUniqueId();
        // The SDK's unique message id is kept as text in extraInfo before listeners hear of the
        // send.
        msg.extraInfo = String.valueOf(msgID);
        if (null != eventListener) {
            eventListener.onMessageStarted(getMessageChannel(), msg);
        }
    }

    public void sendMessage(Message2 msg, TIMConversation conversation, TIMMessage timMessage, TIMValueCallBack<TIMMessage> callBack) {
        conversation.sendMessage(timMessage, callBack);// 发送单聊消息
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        // 处理新消息
        if (CollectionUtils.isEmpty(list)) {
            // Non-empty lists return false after processing.
            return true;
        }
        for (TIMMessage msg : list) {
            try {
                Message2 msg2 = messageConverter.fromMessage(msg);
                if (null != msg2) {
                    // Only one-to-one messages are delivered; other conversation types and
                    // messages the converter turns into null are dropped.
                    TIMConversationType type = msg.getConversation().getType();
                    switch (type) {
                        case C2C:
                            if (eventListener != null) {
                                eventListener.onMessageCompleted(getMessageChannel(), msg2, Bundle.EMPTY);
                            } else {
                                // onUnhandledMessage does nothing in this class, so the message is
                                // dropped.
                                onUnhandledMessage(msg2);
                            }
                            break;
                        default:
                            break;
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return false;
    }

    public void onUnhandledMessage(Message2 message) {

    }

    public void queryUserStatus(String uid, StatusListener callback) {
        // A null callback keeps the previous pushCallback, though null still goes to signManager.
        if (callback != null) {
            this.pushCallback = callback;
        }
        signManager.queryUserStatus3(uid, callback);
    }

    public void updateUserSig(String userId) {
        // An empty id starts no refresh, so a login waiting for a signature does not proceed.
        if (!TextUtils.isEmpty(userId)) {
            signManager.updateSignature(userId);
        }
    }

    public TencentIM setMessageConverter(MessageConverter messageConverter) {
        this.messageConverter = messageConverter;
        return this;
    }
}
