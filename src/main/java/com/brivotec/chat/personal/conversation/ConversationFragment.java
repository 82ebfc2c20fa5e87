/*
 * Hosts one private conversation screen: a RecyclerView of messages fed by ConversationPresenter,
 * plus gift-sending and friend-request flows run by two smaller presenters. setChatContact must
 * run before initWidgets, which creates the adapter, hands it to the presenter and requests
 * history; most send methods dereference chatContact.friend, so they need it set as well. Every
 * outgoing message passes through preSendPriMessage into the presenter, which shows, stores and
 * sends it, then calls back through PrivateChatMvpView to scroll. Gift sending takes two steps:
 * preSendGiftMessage asks the server about the relationship, onGiftRelationShip opens the gift
 * dialog, and sendCallback handles the chosen gift.
 */
package com.brivotec.chat.personal.conversation;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.personal.mvpview.PrivateChatMvpView;
import com.brivotec.domain.ChatContact;
import com.brivotec.domain.Wish;
import com.brivotec.p2p.message.R;
import com.brivotec.ui.fragments.BaseFragment;
import com.opensource.svgaplayer.SVGAImageView;

import chat.message.ChatMessage;
import app.chatroom.gift.GiftAnimationController;
import app.chatroom.gift.GiftMessage;
import app.chat.sdk.ChatSdk;
import app.chat.message.ChatMessageAdapter;
import chat.contact.model.WishStatus;
import chat.send.TextSendListener;
import chat.useraction.MessageOperationPopup;
import push.notify.PushNotifier;
import app.wish2.WishTag;
import app.gift.event.GiftEventListener;
import app.gift.model.GiftInfo;
import app.gift.model.GiftSendData;
import e.u.d0.message.AudioMessage;
import e.u.d0.message.ImageMessage;
import e.u.d0.message.Message2;
import e.u.d0.message.TextMessage;
import app.audio.player2.ChatAudioPlayer;
import app.common.ui.DeviceUtils;
import e.u.ui.ToastUtils;
import app.ui.adapter2.ItemAdapter;

import java.util.List;

public class ConversationFragment extends BaseFragment implements PrivateChatMvpView, TextSendListener, GiftRelationShipPresenter.GiftRelationShipView, AddFriendPresenter.AddFriendView, MessageOperationPopup.MessageOperationListener {
    public ChatMessageAdapter adapter;
    public LinearLayoutManager layoutManager;
    public ConversationPresenter presenter;
    public RecyclerView recyclerView;
    public SVGAImageView svgaImageView;
    public GiftAnimationController giftEffectHelper;
    public GiftRelationShipPresenter giftRelationShipPresenter;
    /**
     * Result of the latest relationship check. It is reset to false at the start of each gift
     * flow, and sendCallback reads it to choose between a direct gift message and a friend request
     * that carries the gift.
     */
    public boolean isFriend;
    public ChatContact chatContact;
    public MessageOperationPopup recyclerHelper;
    public AddFriendPresenter addFriendPresenter;
    /**
     * Registered with giftEffectHelper in initWidgets, so it fires once the user picks a gift in
     * the dialog that onGiftRelationShip opens.
     */
    public GiftEventListener sendCallback = new GiftEventListener() {
        @Override
        public void onFinished() {
        }

        @Override
        public void onGiftEvent(GiftInfo gift, GiftSendData sendGift) {
            // A friend gets the gift as an ordinary outgoing message; otherwise the gift rides on
            // a friend request, and onWaiting4Friend2Agree later shows it locally.
            if (ConversationFragment.this.isFriend) {
                ConversationFragment.this.preSendPriMessage(GiftMessage.create(gift, ConversationFragment.this.chatContact.friend.id));
            } else {
                ConversationFragment.this.addFriendPresenter.addFriendWithGift(ConversationFragment.this.chatContact.user.id, ConversationFragment.this.chatContact.friend.id, gift);
            }
        }
    };

    /**
     * Defaults to storing the message, so anything appended this way is also written to the
     * message database by the presenter.
     */
    public void appendMessage(Message2 message) {
        appendMessage(message, true);
    }

    public void appendMessage(Message2 message, boolean insertToDatabase) {
        this.presenter.showMessage(message, insertToDatabase);
    }

    public ChatContact getChatContact() {
        return this.chatContact;
    }

    public ChatMessageAdapter createAdapter() {
        ChatMessageAdapter messageAdapter = ChatSdk.getRoomConfig().createMessageAdapter();
        // Item clicks go to onResendClick, which either retries a failed send or lets the message
        // handle its own click.
        messageAdapter.setOnItemClickListener(this::onResendClick);
        return messageAdapter;
    }

    public ConversationPresenter createPresenter() {
        return new ConversationPresenter();
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_private_chat_list;
    }

    public SVGAImageView getSVGAImageView() {
        return this.svgaImageView;
    }

    /**
     * May run before initWidgets, so the presenter is created here on demand; initWidgets then
     * reuses this instance instead of making a second one.
     */
    public void initMessageTransfer(String initMessage) {
        if (this.presenter == null) {
            this.presenter = createPresenter();
        }
        this.presenter.startMessageTransfer(this, initMessage);
    }

    @Override
    public void initWidgets(Bundle bundle) {
        if (this.presenter == null) {
            this.presenter = createPresenter();
        }
        // Guarded because initWidgets can run again for a new view while this fragment instance is
        // still registered; onDestroyView unregisters.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
        this.presenter.attach(getActivity(), this);
        this.giftRelationShipPresenter.attach(getActivity(), this);
        this.addFriendPresenter.attach(getActivity(), this);
        this.adapter = createAdapter();
        this.svgaImageView = (SVGAImageView) findViewById(R.id.iv_svga_image);
        this.giftEffectHelper.setSvgaView(this.svgaImageView);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.layoutManager = new LinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        // The presenter reads and changes this same adapter, for example to find the last item and
        // to redraw rows, so both sides must hold one instance.
        this.presenter.setAdapter(this.adapter);
        this.contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Keep the latest message visible when the layout shrinks (e.g. the keyboard opens)
                if (oldBottom != -1 && oldBottom > bottom) {
                    scrollToBottom();
                }
            }
        });
        this.giftEffectHelper.setAnimationCallback(this.sendCallback);
        this.recyclerHelper.init(getContext(), this.recyclerView, this.layoutManager, this);
        // When no contact was set beforehand, no history is requested here.
        ChatContact contact = this.chatContact;
        if (contact != null) {
            this.presenter.loadMessages(contact);
        }
    }

    @Override
    public void onAlreadyFriend(String id, Object payload) {
    }

    @Override
    public void onDeleteMsg(Message2 message, int position) {
        // The row is removed before the last item is read, so getLastItem returns the message that
        // now ends the list and the contact summary is rebuilt from it. position must be the row's
        // current index.
        this.adapter.getItems().remove(position);
        this.adapter.notifyDataSetChanged();
        this.presenter.deleteMessage(message, this.adapter.getLastItem());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter can still be null if neither initWidgets nor initMessageTransfer ran; the
        // other helpers are built in the constructor.
        ConversationPresenter conversationPresenter = this.presenter;
        if (conversationPresenter != null) {
            conversationPresenter.detach();
        }
        this.giftRelationShipPresenter.detach();
        this.addFriendPresenter.detach();
        this.recyclerHelper.release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Audio, the gift animation and the event subscription belong to the view, so they are
        // released with it rather than in onDestroy.
        ChatAudioPlayer.getInstance().releaseAll();
        this.giftEffectHelper.release();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered by EventBus on the main thread; only status 1 is acted on, and other statuses are
     * ignored.
     */
    public void onEventMainThread(WishStatus wishStatus) {
        if (wishStatus.status == 1) {
            onWishReceived(wishStatus.wish);
        }
    }

    @Override
    public void onGiftRelationShip(boolean isFriend, boolean enableChat) {
        // Stored even when no dialog opens, so sendCallback always sees the latest answer.
        this.isFriend = isFriend;
        // The dialog opens for friends, or for non-friends when enableChat is true, and it
        // receives the host activity's root_view container.
        if ((isFriend || enableChat) && this.chatContact != null) {
            GiftAnimationController giftAnimationController = this.giftEffectHelper;
            FragmentActivity activity = getActivity();
            FragmentActivity hostActivity = getActivity();
            int rootViewId = R.id.root_view;
            giftAnimationController.showGiftDialog(activity, (ViewGroup) hostActivity.findViewById(rootViewId), this.chatContact.friend, "chat");
        }
    }

    @Override
    public void onLoadDataSuccess(List<Message2> list) {
        // A message shown live before the history came was stored meanwhile, so the history
        // holds it too: it takes the live row's place.
        if (this.adapter.getItems().removeAll(list)) {
            this.adapter.notifyDataSetChanged();
        }
        this.adapter.addItems(list);
        scrollToBottom();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen counts as reading everything, so the unread count is zeroed and
        // saved.
        ChatContact contact = this.chatContact;
        if (contact != null) {
            contact.unreadCount = 0;
            this.presenter.saveContact(contact);
        }
        ChatAudioPlayer.getInstance().pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        ChatContact contact = this.chatContact;
        if (contact != null) {
            // The notification key is the friend id followed by the user id; for example, friend
            // "f1" and user "u2" give "f1u2".
            PushNotifier.getInstance().cancelNotification(this.chatContact.friend.id + this.chatContact.user.id);
        }
    }

    @Override
    public void onWaiting4Friend2Agree(String id, Object payload) {
        // Runs when a gift went out with a friend request. The message gets the same owner, flags
        // and sender name that sendMessage assigns, but it is only appended and stored, never
        // passed to sendMessage.
        if (payload instanceof GiftInfo) {
            Message2 create = GiftMessage.create((GiftInfo) payload, this.chatContact.friend.id);
            create.userId = this.chatContact.user.id;
            create.flags = 258;
            create.senderName = this.chatContact.user.email;
            create.timestamp = System.currentTimeMillis();
            appendMessage(create);
        }
    }

    public void preSendAudioMessage(String path, int duration, String extra) {
        preSendPriMessage(AudioMessage.create(path, duration, this.chatContact.friend.id));
    }

    public void preSendGiftMessage() {
        this.isFriend = false;
        this.giftRelationShipPresenter.checkRelationship(this.chatContact.friend.id);
    }

    public void preSendImageMessage(Uri uri) {
        preSendPriMessage(ImageMessage.create(uri.toString(), this.chatContact.friend.id));
    }

    public void preSendPriMessage(Message2 message) {
        preSendPriMessage(message, false);
    }

    public void preSendPriMessage(Message2 message, boolean isResend) {
        this.presenter.sendMessage(message, isResend);
    }

    @Override
    public void preSendTextMessage(String text) {
        // Empty or null text sends nothing.
        if (!TextUtils.isEmpty(text)) {
            preSendPriMessage(TextMessage.create(text, this.chatContact.friend.id));
        }
    }

    public void onResendClick(Message2 message, int position) {
        // Only a message with the status that sendMessage sets when offline is retried; any other
        // message gets its own onShow handling if it is a ChatMessage.
        if (message.status == 259) {
            if (DeviceUtils.isNetworkConnected(getContext())) {
                // Marked with the online status up front and resent with isResend true, so
                // sendMessage keeps the original timestamp and adds no second row.
                message.status = 257;
                preSendPriMessage(message, true);
            } else {
                // Still offline, so the failed status stays; the row is saved and redrawn just as
                // in the online case.
                message.status = 259;
                ToastUtils.showShort(getContext(), getResources().getString(R.string.no_network));
            }
            this.presenter.updateMessage(message);
            this.adapter.notifyItemChanged(position);
            return;
        }
        if (message instanceof ChatMessage) {
            ((ChatMessage) message).onShow(this);
        }
    }

    /**
     * Each listed message that implements WishTag and matches the incoming wish takes the new wish
     * and is written back to the database; several rows can match.
     */
    public final void onWishReceived(Wish wish) {
        ItemAdapter itemAdapter = this.adapter;
        if (itemAdapter != null) {
            for (Message2 message : (List<Message2>) itemAdapter.getItems()) {
                if (message instanceof WishTag) {
                    WishTag wishTag = (WishTag) message;
                    if (wishTag.isWish(wish)) {
                        wishTag.setWish(wish);
                        this.presenter.updateMessage(message);
                    }
                }
            }
        }
    }

    @Override
    public void scrollToBottom() {
        // Nothing is scheduled before the RecyclerView exists or while the list is empty, which
        // avoids a scroll to index -1.
        if (this.recyclerView != null && this.adapter.getItemCount() > 0) {
            // Delayed by 50 ms so that rows just added to the adapter are laid out before the
            // scroll to the last index.
            this.recyclerView.postDelayed(new Runnable() {
                public void run() {
                    ConversationFragment.this.recyclerView.scrollToPosition(ConversationFragment.this.adapter.getItems().size() - 1);
                }
            }, 50);
        }
    }

    public void setChatContact(ChatContact contact) {
        this.chatContact = contact;
    }

    /**
     * The gift, relationship and popup helpers exist from construction, so onDestroy can release
     * them without null checks; ConversationPresenter is created lazily instead.
     */
    public ConversationFragment() {
        AddFriendPresenter friendPresenter = new AddFriendPresenter();
        this.addFriendPresenter = friendPresenter;
        this.giftRelationShipPresenter = new GiftRelationShipPresenter();
        this.giftEffectHelper = new GiftAnimationController();
        this.isFriend = false;
        this.recyclerHelper = new MessageOperationPopup();
    }
}
