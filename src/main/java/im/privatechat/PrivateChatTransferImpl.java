/*
 * Connects the app to a private chat channel and fans its events out to registered listeners.
 * initialize takes the channel from ChatSdk, attaches transferListener, then logs in; login
 * success or failure is pushed to status observers as true or false. Started and failed sends
 * first update the stored message status before reaching listeners, while received messages pass
 * straight through.
 */
package im.privatechat;

import android.os.Bundle;
import android.util.Log;

import app.chat.sdk.ChatSdk;
import im.privatechat.listener.ChatMessageListener;
import im.privatechat.observer.BooleanChangeObserver;
import im.privatechat.store.ChatListenerList;
import app.chat.repo.ChatContactManager;
import app.chat.repo.MessageDao;
import chat.router.ChannelType;
import chat.router.MessageChannel;
import chat.router.PrivateChatIds;
import e.u.d0.listener.LoginListener;
import e.u.d0.listener.MessageListener;
import e.u.d0.listener.impl.LoggingLoginListener;
import e.u.d0.listener.impl.NoOpMessageListener;
import e.u.d0.message.Message2;
import app.observable.Observable2;
import e.u.session.DefaultSession;
import app.core.ui.context.AppContextHolder;

public class PrivateChatTransferImpl implements PrivateChatTransfer {

    public final ChatContactManager messageStore;
    public final MessageDao messageRequester;
    /**
     * Carries login outcomes to the observers added through addStatusObserver.
     */
    public Observable2<Boolean> connectionState;
    /**
     * 接收消息监听器
     */
    public ChatListenerList listenerList;
    public MessageChannel chatClient;
    /**
     * Turns login success and failure into connectionState values.
     */
    public final LoginListener messageListener;
    /**
     * 初始化数据传输层监听
     */
    public MessageListener transferListener = new NoOpMessageListener() {

        @Override
        public void onMessageFailed(ChannelType type, int failType, Message2 chatContent) {
            // Writes status 259 and notifies send listeners only if the update returns a record;
            // extraInfo is copied onto that record, while listeners get the original chatContent.
            messageRequester.updateMessageStatus(chatContent, 259, (error, data) -> {
                if (data != null) {
                    data.extraInfo = chatContent.extraInfo;
                    listenerList.dispatchSend(type, failType, chatContent);
                }
            });

        }

        @Override
        public void onMessageCompleted(ChannelType type, Message2 chatContent, Bundle args) {
            if (chatContent != null) {
                listenerList.dispatchReceive(type, chatContent, args);
            } else {
                // A null message reaches no listener; only this log line records it.
                Log.e("PrivateChatMsgTransfer", "onMessageInstantReceive: ChatContent:" + chatContent + "  listener:" + messageListener);
            }
        }

        @Override
        public void onMessageStarted(ChannelType type, Message2 command) {
            // Same pattern as a failure, with status 258, but listeners get it through
            // onMessageReceipt.
            messageRequester.updateMessageStatus(command, 258, (error, data) -> {
                if (data != null) {
                    data.extraInfo = command.extraInfo;
                    listenerList.dispatchStatus(type, command);
                }
            });
        }
    };

    public PrivateChatTransferImpl() {
        this(new ChatContactManager(), new MessageDao());
    }

    public PrivateChatTransferImpl(ChatContactManager messageStore, MessageDao messageRequester) {
        this.connectionState = new Observable2<>();
        this.listenerList = new ChatListenerList();
        this.messageListener = new LoggingLoginListener() {
            @Override
            public void onLoginFailure(String id, int failedType, String reason) {
                super.onLoginFailure(id, failedType, reason);
                connectionState.dispatch(false);
            }

            @Override
            public void onLoginSuccess(String id) {
                super.onLoginSuccess(id);
                connectionState.dispatch(true);
            }
        };
        this.messageStore = messageStore;
        this.messageRequester = messageRequester;
    }

    @Override
    public void sendMessage(Message2 content) {
        if (chatClient != null && content != null) {
            // The contact entry is refreshed before the send, so it changes even if the channel
            // send then fails.
            messageStore.refreshContact(content, getUserId());
            chatClient.messageInstantSend(content);
        }
    }

    @Override
    public void addListener(ChatMessageListener listener) {this.listenerList.addListener(listener);}

    @Override
    public void removeListener(ChatMessageListener listener) {listenerList.removeListener(listener);}

    @Override
    public void addStatusObserver(BooleanChangeObserver observer) {connectionState.addObserver(observer);}

    @Override
    public void removeStatusObserver(BooleanChangeObserver observer) {connectionState.removeObserver(observer);}

    public String getUserId() {
        return DefaultSession.getInstance().getCurrentUser().id;
    }

    @Override
    public void initialize() {
        chatClient = ChatSdk.getDataProvider();
        // Without a data provider nothing is set up and later sendMessage calls do nothing, since
        // chatClient stays null.
        if (chatClient != null) {
            // 设置数据传输监听
            chatClient.initialize(AppContextHolder.get(), this.transferListener);
            // The login id is the session user id with the private-chat suffix, while getUserId
            // returns the bare id.
            String userId = PrivateChatIds.addPrivateSuffix(getUserId());
            // 登录信道
            chatClient.login(userId, this.messageListener);
        }
    }
}
