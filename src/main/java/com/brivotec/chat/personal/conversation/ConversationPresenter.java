/*
 * Drives one conversation: it loads or searches stored history, shows and saves messages, and
 * sends them only after the server confirms the friendship. Nearly every method uses chatContact
 * (set by loadMessages) and adapter (set by setAdapter), so both must be set before any send or
 * receive. A send stamps the message, shows and stores it, parks it in pendingMessages and asks
 * RelationshipPresenter; relationshipCallback then forwards each parked message through
 * friendRequestHelper or marks it as not-friend. attach binds this presenter to ChatManager as the
 * live conversation, and detach undoes that, removes the listeners and drops queued loads.
 */
package com.brivotec.chat.personal.conversation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brivotec.chat.personal.mvpview.PrivateChatMvpView;
import com.brivotec.domain.ChatContact;
import com.brivotec.p2p.message.R;
import com.simple.mvp.SafePresenter;

import app.chat.config2.PrivateMessageConfig;
import app.chat.sdk.ChatManager;
import app.chat.message.ChatMessageAdapter;
import chat.send.TextSendListener;
import im.privatechat.PrivateChatTransfer;
import im.privatechat.listener.ChatMessageListener;
import im.privatechat.listener.SafeChatMessageListener;
import im.privatechat.observer.BooleanChangeObserver;
import im.privatechat.observer.PreSendTextObserver;
import push.notify.PushNotifier;
import app.chat.repo.ChatContactManager;
import app.chat.repo.MessageDao;
import chat.router.ChannelType;
import e.u.d0.message.Message2;
import e.u.d0.message.TextMessage;
import app.error2.RequestError;
import e.u.session.DefaultSession;
import e.u.ui.CollectionUtils;
import app.common.ui.DeviceUtils;
import e.u.ui.ToastUtils;
import app.storage.orm.callback.QueryCallback;

import java.util.ArrayList;
import java.util.List;

public class ConversationPresenter extends SafePresenter<PrivateChatMvpView> implements ChatMessageListener {
    public ChatMessageAdapter adapter;
    /**
     * When non-empty, loadMessages runs a keyword search instead of loading the full history.
     */
    public String searchKeyword;
    public ChatContact chatContact;
    public ChatContactManager contactStore = new ChatContactManager();
    public MessageDao messageStore = new MessageDao();
    public RelationshipPresenter relationshipPresenter = new RelationshipPresenter();
    /**
     * Holds messages sent online that wait for the relationship check. Whichever check answers
     * first settles the whole batch and empties the list, so later answers find it empty and do
     * nothing.
     */
    public List<Message2> pendingMessages = new ArrayList<>();
    /**
     * Null until startMessageTransfer runs; until then handleFriendMessage forwards nothing.
     */
    public PrivateChatTransfer friendRequestHelper;
    public ChatMessageListener transferListener;
    public BooleanChangeObserver messageLoader;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared by loadHistory and searchMessages; results that arrive after detach are dropped.
     */
    public QueryCallback<List<Message2>> historyCallback = new QueryCallback<List<Message2>>() {
        @Override
        public void onResult(List<Message2> messages) {
            if (!ConversationPresenter.this.isViewAttached()) {
                return;
            }
            ConversationPresenter.this.attachRelationTips(ConversationPresenter.this.chatContact, messages);
            ConversationPresenter.this.getView().onLoadDataSuccess(messages);
        }
    };

    public RelationshipPresenter.PrivateRelationshipView relationshipCallback = new RelationshipPresenter.PrivateRelationshipView() {
        @Override
        public void onFetchRelationShipFailed(RequestError error) {
            if (CollectionUtils.isEmpty(ConversationPresenter.this.pendingMessages)) {
                return;
            }

            // One toast covers the whole batch, then every parked message is marked as not
            // delivered to a friend.
            ToastUtils.showShort(ConversationPresenter.this.getContext(),
                    ConversationPresenter.this.getContext().getResources().getString(R.string.no_network));
            for (Message2 message: ConversationPresenter.this.pendingMessages) {
                this.markNotFriend(message);
            }
            ConversationPresenter.this.pendingMessages.clear();
        }

        @Override
        public void onFetchRelationShipSuccess(boolean isFriend) {
            if (CollectionUtils.isEmpty(ConversationPresenter.this.pendingMessages)) {
                return;
            }

            // The same answer applies to every parked message, since all of them belong to this
            // chatContact.
            for (Message2 message: ConversationPresenter.this.pendingMessages) {
                if (isFriend) {
                    ConversationPresenter.this.handleFriendMessage(message);
                }else {
                    this.markNotFriend(message);
                }
            }

            ConversationPresenter.this.pendingMessages.clear();
        }

        // Gives the message the not-friend status, saves it and redraws its row if it is still
        // listed. The contact summary is replaced with the not-friend tip, timed at this message.
        private void markNotFriend(Message2 message) {
            message.status = 260;
            ConversationPresenter.this.updateMessage(message);
            int index = ConversationPresenter.this.adapter.findMessageIndex(message);
            if (index != -1) {
                ConversationPresenter.this.adapter.notifyItemChanged(index);
            }

            ConversationPresenter.this.chatContact.remark = ConversationPresenter.this.getContext().getResources().getString(R.string.not_friend_tip);
            ConversationPresenter.this.chatContact.timestamp = message.timestamp;
            ConversationPresenter.this.saveContact(ConversationPresenter.this.chatContact);
            ConversationPresenter.this.getView().scrollToBottom();
        }
    };

    public void startMessageTransfer(TextSendListener listener, String initMessage) {
        // The first call wires the helper with a status observer holding initMessage and a
        // listener wrapping this presenter, then initializes it. Later calls skip that setup and
        // send initMessage directly if it has text.
        if (friendRequestHelper == null) {
            friendRequestHelper = ChatManager.getInstance().getMessageHelper();
            messageLoader = new PreSendTextObserver(listener, initMessage);
            friendRequestHelper.addStatusObserver(messageLoader);
            transferListener = new SafeChatMessageListener(this);
            friendRequestHelper.addListener(transferListener);
            friendRequestHelper.initialize();
        } else {
            if (!TextUtils.isEmpty(initMessage)) {
                this.sendTextMessage(initMessage);
            }
        }
    }

    public void saveMessage(Message2 message) {
        this.messageStore.insertMessage(message);
    }

    public boolean isCurrentConversation(Message2 message) {
        // Both ids must match this chatContact; the send, receive and receipt callbacks use this
        // check to ignore traffic from other conversations.
        return (message.senderId.equals(this.chatContact.friend.id)
                && message.userId.equals(this.chatContact.user.id));
    }

    public void loadMessages(final ChatContact chatContact) {
        // Stored before the attach check, so later sends still know the contact even when no
        // history is loaded.
        this.chatContact = chatContact;
        if (!isViewAttached()) {
            return;
        }

        if (TextUtils.isEmpty(searchKeyword)) {
            // The query is deferred 300 ms on the main handler; detach removes pending runs, so no
            // query fires after the view is gone.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConversationPresenter.this.loadHistory(chatContact);
                }
            }, 300);
        } else {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConversationPresenter.this.searchMessages(chatContact, ConversationPresenter.this.searchKeyword);
                }
            }, 300);
        }
    }

    public void attachRelationTips(ChatContact contact, List<Message2> list) {
        if (null == contact) {
            return;
        }

        if (CollectionUtils.isNotEmpty(list)) {
            for (Message2 message: list) {
                // Outgoing rows (flags 258, as set by sendMessage) take the user's email, and rows
                // flagged 257 take the friend's email.
                if (message.flags == 258) {
                    message.senderName = contact.user.email;
                }

                if (message.flags == 257) {
                    message.senderName = contact.friend.email;
                }
            }

            // The first message, and any message more than five minutes after the one before it,
            // get read set and saved. Example: timestamps 0, 100000 and 500000 ms mark index 0 and
            // index 2 (gap 400000), but not index 1 (gap 100000).
            Message2 firstMessage = list.get(0);
            if (!firstMessage.read) {
                firstMessage.read = true;
                this.updateMessage(firstMessage);
            }
            for (int i = list.size() - 1; i >= 1; i--) {
                Message2 message = list.get(i);
                if (message.timestamp - list.get(i - 1).timestamp > 300000 && !message.read) {
                    message.read = true;
                    this.updateMessage(message);
                }
            }
            // The contact summary follows the last message, but it is only changed in memory here.
            Message2 lastMessage = list.get(list.size() - 1);
            contact.remark = lastMessage.getSummary();
            contact.timestamp = lastMessage.timestamp;
        } else if (ChatManager.getInstance().isEnabled()) {
            // An empty history gets a tips row whose text comes from the config, looked up by the
            // gender tag; list must be mutable for the add.
            String message = PrivateMessageConfig.getInstance().getConfigString(this.buildGenderTag(contact));
            Message2 tipMessage = new Message2("TIPS", message);
            tipMessage.flags = 258;
            list.add(tipMessage);
        }
    }

    public void sendPrivateMessage(Message2 message) {
        this.sendMessage(message, false);
    }

    public void sendMessage(Message2 message, boolean isResend) {
        // Every outgoing message is stamped as the user's own, with flags 258 and the user's
        // email.
        message.userId = chatContact.user.id;
        message.flags = 258;
        message.senderName = chatContact.user.email;
        // A resend keeps its original timestamp and read state.
        if (!isResend) {
            message.timestamp = System.currentTimeMillis();
            updateReadState(message);
        }

        // Online messages wait in pendingMessages for the relationship check; offline ones get the
        // failed status and a toast.
        if (DeviceUtils.isNetworkConnected(getContext())) {
            message.status = 257;
            this.pendingMessages.add(message);
        } else {
            message.status = 259;
            ToastUtils.showShort(getContext(), getContext().getResources().getString(R.string.no_network));
        }

        // A resent message is already in the list, so only new messages are shown and stored.
        if (!isResend) {
            showMessage(message, true);
        }

        // The real send happens later, in relationshipCallback, once this check answers.
        if (DeviceUtils.isNetworkConnected(getContext())) {
            relationshipPresenter.fetchRelationship(chatContact.user.id, chatContact.friend.id);
        }
    }

    public void sendTextMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        Message2 textMessage = TextMessage.create(message, this.chatContact.friend.id);
        this.sendPrivateMessage(textMessage);
    }

    public void searchMessages(ChatContact contact, String keywords) {
        messageStore.searchMessages(contact.friend.id, contact.user.id, keywords, historyCallback);
    }

    public void loadHistory(ChatContact contact) {
        messageStore.queryMessagesByUser(contact.friend.id, contact.user.id, historyCallback);
    }

    public void handleFriendMessage(Message2 message) {
        // Does nothing if startMessageTransfer never set up the helper.
        if (null != friendRequestHelper) {
            friendRequestHelper.sendMessage(message);
        }
    }

    public void setAdapter(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    public void saveContact(ChatContact contact) {
        this.contactStore.updateContact(contact);
    }

    public final void updateLastMessage(Message2 message) {
        // A null message clears the summary but keeps the old timestamp; the contact is saved in
        // both cases.
        if (null != message) {
            this.chatContact.remark = message.getSummary();
            this.chatContact.timestamp = message.timestamp;
        }else {
            this.chatContact.remark = "";
        }
        this.saveContact(this.chatContact);
    }

    public void updateMessage(Message2 message) {
        this.messageStore.updateMessage(message);
    }

    // Flags the message when it is the first one or more than five minutes after the previous one
    public void updateReadState(Message2 currentMessage) {
        // Reads the adapter's last item, so it must run before the new message is added. Example:
        // last item at 1000 ms and new message at 400000 ms give a gap of 399000, so read becomes
        // true.
        Message2 lastMessage = this.adapter.getLastItem();
        currentMessage.read = null == lastMessage || currentMessage.timestamp - lastMessage.timestamp > 300000;
    }

    @Override
    public void onMessageSend(ChannelType channelType, int state, Message2 message) {
        if (this.isCurrentConversation(message)) {
            // Redraws the row so the status change from the send shows, then scrolls.
            int index = this.adapter.findMessageIndex(message);
            if (index != -1) {
                this.adapter.notifyItemChanged(index);
            }
            this.getView().scrollToBottom();
        }
    }

    @Override
    public void onMessageReceive(ChannelType channelType, Message2 message, Bundle bundle) {
        if (this.isCurrentConversation(message)) {
            // Read state is computed against the current last row, before showMessage appends this
            // message.
            this.updateReadState(message);
            message.senderName = this.chatContact.friend.email;
            this.showMessage(message, true);
            // When the screen is not resumed, a notification is shown for the message; the
            // fragment's onResume cancels it.
            if (!this.getView().isResumed()) {
                PushNotifier.getInstance().showNotification(this.chatContact.friend.nickname, this.getContext(), this.chatContact.friend.id, this.chatContact.user.id, message.getSummary());
            }
        }
    }

    @Override
    public void onMessageReceipt(ChannelType channelType, Message2 message) {
        if (this.isCurrentConversation(message)) {
            int index = this.adapter.findMessageIndex(message);
            if (index != -1) {
                this.adapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void detach() {
        super.detach();
        // The helper is only present if startMessageTransfer ran.
        if (null != friendRequestHelper) {
            friendRequestHelper.removeStatusObserver(messageLoader);
            friendRequestHelper.removeListener(transferListener);
        }
        this.relationshipPresenter.detach();
        // Clears the conversation bound in attach.
        ChatManager.getInstance().bindConversation(null);
        // Drops history loads that loadMessages queued.
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    public void showMessage(Message2 message, boolean insertToDatabase) {
        // The tips header added for an empty history is removed before the first real message is
        // appended.
        this.adapter.removeTipsHeader();
        this.adapter.addLast(message);
        // The contact summary is updated and saved before the message row itself is stored.
        this.updateLastMessage(message);
        if (insertToDatabase) {
            this.saveMessage(message);
        }
        this.getView().scrollToBottom();
    }

    @Override
    public void attach(Context context, PrivateChatMvpView view) {
        super.attach(context, view);
        // Relationship answers go to relationshipCallback, which uses this presenter's context,
        // adapter and view.
        this.relationshipPresenter.attach(context, this.relationshipCallback);
        ChatManager.getInstance().bindConversation(this);
    }

    public void deleteMessage(Message2 message, Message2 lastMessage) {
        // lastMessage is the row now at the end of the list and rebuilds the contact summary; null
        // clears it.
        messageStore.deleteMessage(message);
        updateLastMessage(lastMessage);
    }

    /**
     * Builds the config key as own gender, a colon, then the friend's gender. Only "girl" counts
     * as female, and any other value, null included, counts as male. Example: user "girl" and
     * friend "boy" give "female:male".
     */
    public String buildGenderTag(ChatContact contact) {
        String myGender = DefaultSession.getInstance().getCurrentUser().gender;
        String gender = "male:";
        if ("girl".equals(myGender)) {
            gender = "female:";
        }
        if ("girl".equals(contact.friend.gender)) {
            gender = gender + "female";
        }else {
            gender = gender + "male";
        }

        return gender;
    }
}
