/*
 * Sends chat-room, family and wish share messages to a chosen user through the chat SDK's message
 * helper, and reports the outcome to the view. Each share method records the target, shows loading
 * and hands a message to dispatchShare. dispatchShare stamps the message and then either starts
 * the helper or sends at once. The first dispatch registers a status observer and a send listener,
 * and its message waits until the observer fires, then goes out 200 ms later through the handler;
 * later dispatches send directly. j() unregisters both and drops pending posts.
 */
package e.u.share.chatroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatContact;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.Family;
import com.brivotec.domain.Wish;
import com.brivotec.share.mvp.ShareChatRoomMvpView;
import com.brivotec.user.domain.User;
import com.simple.mvp.SafePresenter;

import app.chat.analytics.EventTracker;
import app.chat.repo.ChatContactManager;
import app.chat.repo.MessageDao;
import chat.router.ChannelType;
import e.u.d0.message.Message2;
import app.chatroom.family.FamilyMessage;
import chat.notify.ShareRoomMessage;
import app.chat.sdk.ChatManager;
import im.privatechat.PrivateChatTransfer;
import im.privatechat.listener.ChatMessageListener;
import im.privatechat.listener.EmptyChatMessageListener;
import im.privatechat.observer.BooleanChangeObserver;
import app.wish2.WishTag;
import e.u.session.DefaultSession;
import e.u.ui.JsonBuilder;

public class ShareChatRoomPresenter extends SafePresenter<ShareChatRoomMvpView> {

    /**
     * Runs delayed sends on the looper of the thread that built the presenter; j() clears its
     * queue.
     */
    public Handler handler;
    /**
     * Null until the first dispatchShare; sendShare does nothing while it is null, and
     * dispatchShare uses it to decide whether to start the helper.
     */
    public PrivateChatTransfer shareManager;
    public ChatMessageListener shareListener;
    public BooleanChangeObserver shareCallback;
    /**
     * Each message passed to sendShare is also inserted here.
     */
    public MessageDao tracker;
    public ChatContactManager contactCache;
    /**
     * Set by each share method before dispatch; dispatchShare reads its id and the receipt
     * listener hands it to the view.
     */
    public User targetUser;

    public ShareChatRoomPresenter() {
        this.handler = new Handler(Looper.myLooper());
        this.tracker = new MessageDao();
        this.contactCache = new ChatContactManager();
    }

    /**
     * Holds the message from the first dispatch and sends it once the helper's status turns true.
     */
    public class ShareCallback extends BooleanChangeObserver {
        public final Message2 shareRequest;

        public ShareCallback(Message2 shareRequest) {
            this.shareRequest = shareRequest;
        }

        @Override
        public void onTrue() {
            super.onTrue();
            if (!n()) {
                return;
            }

            // The send is posted rather than run inline, so it is dropped if j() clears the
            // handler before the 200 ms pass.
            handler.postDelayed(() -> sendShare(shareRequest), 200);
        }
    }

    /**
     * Called only from dispatchShare when no helper is held yet; observer and listener are kept in
     * fields so j() can remove the same instances. The message is not sent here but later by
     * ShareCallback.
     */
    public void startShare(final Message2 shareRequest) {
        this.shareManager = ChatManager.getInstance().getMessageHelper();
        this.shareCallback = new ShareCallback(shareRequest);
        shareManager.addStatusObserver(this.shareCallback);

        // Every send callback is shown as a failure with its code, and only a receipt counts as
        // success; both hide the loading indicator.
        this.shareListener = new EmptyChatMessageListener() {
            @Override
            public void onMessageSend(ChannelType channel, int code, Message2 msg) {
                super.onMessageSend(channel, code, msg);
                m().onShareFailed(channel, code);
                m().dimissLoading();
            }

            @Override
            public void onMessageReceipt(ChannelType channel, Message2 msg) {
                super.onMessageReceipt(channel, msg);
                m().onShareSuccess(targetUser, channel);
                m().dimissLoading();
            }
        };

        shareManager.addListener(shareListener);
        shareManager.initialize();
    }

    /**
     * Builds a contact between the session user and the given user and adds it to contactCache.
     */
    public ChatContact createContact(User user) {
        ChatContact contact = ChatContact.create(DefaultSession.getInstance().getCurrentUser(), user);
        this.contactCache.addFriend(contact);
        return contact;
    }

    public final void sendShare(Message2 msg) {
        if (this.shareManager != null) {
            this.shareManager.sendMessage(msg);
            this.tracker.insertMessage(msg);
        }
    }

    /**
     * An invalid room returns before targetUser, tracking or loading are touched. The text from
     * buildShareText and the custom fields go into a JSON payload wrapped in a ShareRoomMessage.
     */
    public void shareRoom(User target, ChatRoom room, String shareContent, String h5Link, String bgUrl, boolean isRoom) {
        if (!ChatRoom.isValidRoom(room)) {
            return;
        }

        this.targetUser = target;
        EventTracker.shareChatroom(room.roomId, "chat", target.id);
        m().showLoading();
        String vipShareStr = buildShareText(room);
        String json = buildShareJson(room, vipShareStr, shareContent, h5Link, bgUrl, isRoom);
        ShareRoomMessage shareRequest = new ShareRoomMessage(json);
        dispatchShare(shareRequest);
    }

    /**
     * Empty content and link make buildShareJson fall back to the room's own text.
     */
    public void shareRoomSimple(User target, ChatRoom room, boolean isRoom) {
        shareRoom(target, room, "", "", "", isRoom);
    }

    public void shareFamily(User target, Family family) {
        this.targetUser = target;

        m().showLoading();

        FamilyMessage msg = FamilyMessage.create(family, this.targetUser.id);
        dispatchShare(msg);
    }

    public void shareWish(User target, Wish wish) {
        this.targetUser = target;
        m().showLoading();
        WishTag msg = WishTag.create(wish, this.targetUser.id);
        dispatchShare(msg);
    }

    /**
     * Requires targetUser to be set, because its id is read first. Stamps sender, user, current
     * time and the fixed flags value, then sends now or starts the helper when none exists.
     */
    public final void dispatchShare(Message2 msg) {
        msg.senderId = targetUser.id;
        msg.userId = DefaultSession.getInstance().getCurrentUser().id;
        msg.timestamp = System.currentTimeMillis();
        msg.flags = 258;
        if (shareManager == null) {
            startShare(msg);
        } else {
            sendShare(msg);
        }
    }

    /**
     * Does nothing for a null target or one without an id; otherwise opens a conversation with it
     * instead of sending a message.
     */
    public void shareContact(User target) {
        if (target == null || !target.hasId()) {
            return;
        }

        ChatContact contact = ChatContact.create(DefaultSession.getInstance().getCurrentUser(), target);
        ChatManager.getInstance().getConversationFactory().openConversation(k(), contact);
    }

    @Override
    public void j() {
        super.j();

        // Needed because the helper and its observer exist only after a first dispatch.
        if (this.shareManager != null) {
            this.shareManager.removeStatusObserver(this.shareCallback);
            this.shareManager.removeListener(this.shareListener);
        }

        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * An empty tips resource makes the result room.shareUrl instead of the filled template.
     */
    public final String buildShareText(ChatRoom room) {
        Context context = k();
        String vipShareStr = context.getString(R.string.share_room_tips);
        if (!TextUtils.isEmpty(vipShareStr)) {
            vipShareStr = vipShareStr.replace("{chatroom_name}", room.coverUrl);
            vipShareStr = vipShareStr.replace("{chatroom_id}", room.displayId);
        } else {
            vipShareStr = room.shareUrl;
        }
        return vipShareStr;
    }

    /**
     * Custom content is used only when both shareContent and h5Link are non-empty, and then bgUrl
     * becomes icon_url. For example, content "Join" with an empty link takes the else branch, so
     * bgUrl is ignored and content is vipShareStr.
     */
    public final String buildShareJson(ChatRoom room, String vipShareStr, String shareContent, String h5Link, String bgUrl, boolean isPlanet) {
        JsonBuilder.JsonParamsBuilder builder = JsonBuilder.create();
        builder.put("room_id", room.roomId);
        builder.put("is_room", isPlanet);
        if (!TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(h5Link)) {
            builder.put("icon_url", bgUrl);
            builder.put("content", shareContent);
            builder.put("h5_link", h5Link);
        } else {
            builder.put("icon_url", room.name);
            builder.put("content", vipShareStr);
        }
        return builder.build().toString();
    }
}
