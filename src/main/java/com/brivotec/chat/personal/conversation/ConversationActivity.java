/*
 * Runs a one-to-one chat screen whose controls change with the friendship state between the
 * signed-in user and the contact. After the base class adds the conversation fragment, initWidgets
 * asks for the relationship. Friends get the normal send path and topic suggestions, while
 * non-friends get say-hi templates and a send button that issues an add-friend request, optionally
 * with a gift. Intent extras can instead open it as a temporary dialog, show a pending friend
 * request card with accept, delete and block actions, or auto-send a message, and block, delete
 * and accept results are broadcast on EventBus before the screen closes or changes.
 */
package com.brivotec.chat.personal.conversation;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivotec.chat.block.PmBlockUserMvpView;
import com.brivotec.chat.widgets.ChatPasteEditText;
import com.brivotec.domain.ChatContact;
import com.brivotec.domain.NewFriendRequest;
import com.brivotec.p2p.message.R;
import com.brivotec.user.domain.User;

import app.core.ui.DisplayUtils;
import app.core.ui.context.AppContextHolder;
import e.u.ui.statusbar.StatusBarUtils;
import app.util2.DialogUtils;
import app.chatroom.gift.GiftAnimationController;
import app.chatroom.gift.GiftMessage;
import chat.useraction.ConfirmDialog;
import chat.useraction.ContactMenu;
import app.chat.message.SayHiAdapter;
import app.chat.message.ChatTopicController;
import app.chat.message.InputBarController;
import app.chat.support.MessageTemplateCache;
import app.chat.support.TemplateSyncManager;
import app.chat.support.ClickThrottle;
import app.gift.model.GiftSendData;
import app.gift.model.GiftInfo;
import app.gift.event.GiftEventListener;
import app.chat.goods.GoodsMessage;
import app.chat.sdk.ChatSdk;
import app.chat.analytics.ChatEventTracker;
import app.error2.RequestError;
import chat.block.BlockUserPresenter;
import chat.contact.model.ContactAction;
import chat.contact.model.ContactPlaceholder;
import e.u.d0.message.Message2;
import e.u.d0.message.TextMessage;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 私聊界面
 */
public class ConversationActivity extends ConversationBaseActivity implements
    AgreeFriendRequestPresenter.AgreeFriendRequestMvpView,
    AddFriendPresenter.AddFriendView,
    GiftRelationShipPresenter.GiftRelationShipView,
    ContactMenu.ContactActionListener,
    PmBlockUserMvpView {

    /**
     * Intent keys read in initWidgets, bindNewFriendRequest and getChatContact; FROM is read from
     * the BUNDLE_DATE bundle rather than the intent itself, and falls back to FROM_CHATROOM.
     */
    public static final String FROM = "from";
    public static final String FROM_CHATROOM = "chatroom";
    public static final String NEW_FRIEND = "NEW_FRIEND";
    public static final String IS_TEMP_DIALOG_KEY = "IS_TEMP_DIALOG_KEY";
    public static final String CHAT_CONTACT = "CHAT_CONTACT";
    public static final String IS_UNACCEPT_KEY = "IS_UNACCEPT_KEY";

    // 自动发送消息
    public static final String IS_AUTO_SEND_KEY = "IS_AUTO_SEND_KEY";
    /**
     * Auto-send needs both keys: IS_AUTO_SEND_KEY gates it and AUTO_SEND_CONTENT_KEY supplies the
     * text passed to startMessageTransfer.
     */
    public static final String AUTO_SEND_CONTENT_KEY = "AUTO_SEND_CONTENT_KEY";
    public static final String BUNDLE_DATE = "BUNDLE_DATE";

    public ImageView avatarView;
    public TextView titleView;

    /**
     * Sends the welcome text after a friend request is accepted, and syncs templates at the end of
     * initWidgets.
     */
    public TemplateSyncManager messageController = new TemplateSyncManager();
    public InputBarController chatInputView;
    public ChatTopicController topicPresenter;
    public RecyclerView hiRecyclerView;
    public AddFriendPresenter addFriendPresenter = new AddFriendPresenter();
    public AgreeFriendRequestPresenter agreeFriendRequestPresenter = new AgreeFriendRequestPresenter();

    // ui 线程处理
    public Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Set from IS_TEMP_DIALOG_KEY before setupHeader and initInputPresenter run, since both branch
     * on it.
     */
    public boolean isTempDialog = false;
    public Bundle intentBundle;

    /**
     * Opened from onGiftRelationShip; a gift chosen in it reaches friendListener and becomes an
     * add-friend request.
     */
    public GiftAnimationController giftDialog = new GiftAnimationController();
    public GiftRelationShipPresenter giftRelationShipPresenter = new GiftRelationShipPresenter();

    public BlockUserPresenter blockPresenter = new BlockUserPresenter();
    public ViewGroup rootContainer;
    public View friendCardContainer;
    public View messageInputLayout;
    public View recommendContainer;
    /**
     * Created lazily in onStartLoading and replaced only when no dialog is showing.
     */
    public ProgressDialog progressDialog;

    public ConversationActivity() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_private_chat;
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    @Override
    public ChatContact getChatContact() {
        // Read fresh from the intent on each call; the base class stores the result in chatContact
        // during initWidgets.
        return getIntent().getParcelableExtra(CHAT_CONTACT);
    }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Portrait is locked on every API level except 26 (Android 8.0), and the request is made
    // before super.onCreate.
    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    super.onCreate(savedInstanceState);
  }

    @Override
    public void initWidgets() {
        // Must run first: it assigns chatContact and adds conversationFragment, which every step
        // below dereferences.
        super.initWidgets();

        // Broadcasts the current contact wrapped in ContactHolder, whose getContact never yields
        // null.
        EventBus.getDefault().post(new ContactHolder(chatContact));

        intentBundle = getIntent().getBundleExtra(BUNDLE_DATE);
        // Asynchronous; the answer arrives in onFetchRelationShipSuccess or
        // onFetchRelationShipFailed, which choose between friend and say-hi input modes.
        relationshipPresenter.fetchRelationship(chatContact.user.id, chatContact.friend.id);

        addFriendPresenter.attach(this, this);
        blockPresenter.attach(this, this);
        this.giftDialog.setAnimationCallback(this.friendListener);
        giftRelationShipPresenter.attach(this, this);

        isTempDialog = getIntent().getBooleanExtra(IS_TEMP_DIALOG_KEY, false);
        rootContainer = findViewById(R.id.content_root_view);
        setupHeader();
        initInputPresenter();

        // Looked up before bindNewFriendRequest toggles their visibility.
        friendCardContainer = findViewById(R.id.fl_friend_card_container);
        recommendContainer = findViewById(R.id.msg_recommend_container);
        messageInputLayout = findViewById(R.id.message_input_layout);

        // showTempDialogHeader uses chatInputView, so this block must follow initInputPresenter.
        if (isTempDialog) {
            showTempDialogHeader();
            startMessageTransfer("");
        }

        if (getIntent().getBooleanExtra(IS_UNACCEPT_KEY, false)) {
            bindNewFriendRequest();
        }

        // With both the temp and auto-send extras set, startMessageTransfer runs twice, first with
        // empty text and then with the auto-send content.
        if (getIntent().getBooleanExtra(IS_AUTO_SEND_KEY, false)) {
            startMessageTransfer(getIntent().getStringExtra(AUTO_SEND_CONTENT_KEY));
        }

        messageController.syncTemplatesIfNeeded();
    }

    public void initInputPresenter() {
        chatInputView = new InputBarController(this);
        // Binds the input bar to the fragment created by the base class, so this must run after
        // super.initWidgets.
        chatInputView.bind(this.conversationFragment, isTempDialog);
    }

    /**
     * Temp mode turns dialog_wrapper and btn_back_end into back actions and hides the regular back
     * button, the reverse of the header setupHeader builds outside temp mode.
     */
    public final void showTempDialogHeader() {
        StatusBarUtils.setStatusBarColor2(this, Color.parseColor("#1D1E60"));
        View dialogWrapper = findViewById(R.id.dialog_wrapper);
        dialogWrapper.setVisibility(View.VISIBLE);
        dialogWrapper.setOnClickListener(v -> onBackPressed());

        View backendView = findViewById(R.id.btn_back_end);
        backendView.setVisibility(View.VISIBLE);
        backendView.setOnClickListener(v -> onBackPressed());

        findViewById(R.id.btn_back).setVisibility(View.GONE);

        // Switches the input bar to its send-action state, as onAlreadyFriend also does.
        chatInputView.showSendAction();
    }

    /**
     * Shows a pending request card in place of the input bar. A missing request or empty content
     * leaves the normal layout; "text" requests wire text handlers, other types wire gift handlers
     * only when the request has gifts, and otherwise the card shows with its buttons unwired.
     */
    public void bindNewFriendRequest() {
        NewFriendRequest request = getIntent().getParcelableExtra(NEW_FRIEND);
        if (request == null || TextUtils.isEmpty(request.content)) {
            return;
        }
        // Outside temp mode btn_back_end holds the contact menu from setupHeader; hiding it
        // removes that menu while the request is pending.
        findViewById(R.id.btn_back_end).setVisibility(View.GONE);
        friendCardContainer.setVisibility(View.VISIBLE);
        messageInputLayout.setVisibility(View.GONE);
        recommendContainer.setVisibility(View.GONE);

        ImageView avatarView = findViewById(R.id.iv_user_avatar);
        Glide.with(AppContextHolder.getContext())
            .load(chatContact.friend.email)
            .into(avatarView);

        TextView userNameView = findViewById(R.id.tv_user_name);
        userNameView.setText(chatContact.friend.nickname);

        // Attached only on this path, since accept and delete are reachable only from the request
        // card.
        agreeFriendRequestPresenter.attach(this, this);
        if ("text".equals(request.getContentType())) {
            bindFriendRequestTexts(request);
        } else if (request.hasGifts()) {
            bindFriendRequestMessages(request);
        }
    }

    public final void bindFriendRequestTexts(final NewFriendRequest request) {
        final List<String> content = request.imageUrls;
        // The first entry is the analytics source for accept; the delete handler computes the same
        // value inline.
        final String source = this.firstOrEmpty(content);
        findViewById(R.id.tv_accept).setOnClickListener(v -> {
            agreeFriendRequestPresenter.agreeFriendRequest(request);
            ChatEventTracker.sendSayHiAccept(source);
        });
        findViewById(R.id.tv_delete).setOnClickListener(v -> {
            agreeFriendRequestPresenter.deleteFriendRequest(chatContact.user, chatContact.friend, "text");
            ChatEventTracker.sendSayHiDelete(content != null && content.size() > 0 ? content.get(0) : "");
        });
        findViewById(R.id.tv_block).setOnClickListener(v -> new ConfirmDialog(this, () -> {
            blockPresenter.blockUser("friend_request", chatContact);
        }).show());

        // 显示一下文字
        for (String c : content) {
            // Each entry becomes an incoming text from the friend stamped with the request time;
            // all are posted with the same 200 ms delay, so they append in list order.
            TextMessage m = TextMessage.create(c, chatContact.friend.id);
            m.timestamp = request.timestamp;
            m.senderName = chatContact.friend.email;
            uiHandler.postDelayed(() -> conversationFragment.appendMessage(m, false), 200);
        }
    }

    /**
     * A null or empty list gives ""; ["a", "b"] gives "a".
     */
    public final String firstOrEmpty(List<String> content) {
        return content != null && content.size() > 0 ? content.get(0) : "";
    }

    /**
     * Gift counterpart of bindFriendRequestTexts: delete reports type "gift" and no analytics
     * events are sent.
     */
    public final void bindFriendRequestMessages(NewFriendRequest request) {
        findViewById(R.id.tv_accept).setOnClickListener(v -> {
            agreeFriendRequestPresenter.agreeFriendRequest(request);
        });
        findViewById(R.id.tv_delete).setOnClickListener(v -> {
            agreeFriendRequestPresenter.deleteFriendRequest(chatContact.user, chatContact.friend, "gift");
        });
        findViewById(R.id.tv_block).setOnClickListener(v -> new ConfirmDialog(this, () -> {
            blockPresenter.blockUser("friend_request", chatContact);
        }).show());

        // 显示礼物消息
        for (GiftInfo giftInfo : request.gifts) {
            Message2 m;
            // A gift with a name is shown as a goods message built from its icon and name; an
            // unnamed gift is shown as a plain gift message.
            if (!TextUtils.isEmpty(giftInfo.getName())) {
                m = GoodsMessage.create(giftInfo.getIcon(), giftInfo.getName(), chatContact.friend.id);
            } else {
                m = GiftMessage.create(giftInfo, chatContact.friend.id);
            }
            m.timestamp = request.timestamp;
            m.senderName = chatContact.friend.email;
            uiHandler.postDelayed(() -> conversationFragment.appendMessage(m, false), 200);
        }
    }


    @Override
    public void onBackPressed() {
        // The input bar handles the press first; the activity closes only when the bar reports it
        // did not consume it.
        if (chatInputView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }


    /**
     * Add-friend result for someone already a friend: unlock the send action and hand the typed
     * text to startMessageTransfer.
     */
    @Override
    public void onAlreadyFriend(String text, Object o) {
        this.chatInputView.showSendAction();
        this.startMessageTransfer(text);
    }

    /**
     * Initialised at construction, so it is non-null by the time initWidgets passes it to
     * giftDialog.
     */
    public GiftEventListener friendListener = new GiftEventListener() {

        @Override
        public void onFinished() {

        }

        @Override
        public void onGiftEvent(GiftInfo gift, GiftSendData sendData) {
            addFriendPresenter.addFriendWithGift(chatContact.user.id, chatContact.friend.id, gift);
        }
    };

    @Override
    public void onStartLoading() {
        // A dialog that is still showing is reused so overlapping loads don't stack dialogs; a
        // dismissed one is replaced with a new instance.
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            this.progressDialog = new ProgressDialog(this);
        }
        DialogUtils.showDialog(progressDialog);
    }

    @Override
    public void onFinishLoading() {
        DialogUtils.dismissDialog(progressDialog);
    }

    @Override
    public void onWaiting4Friend2Agree(String text, Object o) {
        // Echoes the pending request locally as an outgoing message from the signed-in user. A
        // GiftInfo takes precedence over text; with both empty, or a non-gift object and empty
        // text, nothing is appended.
        if (TextUtils.isEmpty(text) && o == null) {
            return;
        }
        Message2 m;
        if (o instanceof GiftInfo) {
            m = GiftMessage.create((GiftInfo) o, chatContact.friend.id);
            User self = chatContact.user;
            m.userId = self.id;
            m.flags = 258;
            m.senderName = self.email;
            m.timestamp = System.currentTimeMillis();
        } else if (!TextUtils.isEmpty(text)) {
            m = TextMessage.create(text, chatContact.friend.id);
            m.userId = chatContact.user.id;
            m.timestamp = System.currentTimeMillis();
            m.flags = 258;
            m.senderName = chatContact.user.email;
        } else {
            return;
        }
        conversationFragment.appendMessage(m);
    }

    @Override
    public void onAgreeFriendRequestSuccess(ChatContact contact) {
        // Accepting turns the screen into an active chat: transfer starts, the request card gives
        // way to input and recommendations, and the welcome text is sent and also stored as
        // contact.remark.
        startMessageTransfer("");
        this.friendCardContainer.setVisibility(View.GONE);
        this.recommendContainer.setVisibility(View.VISIBLE);
        this.messageInputLayout.setVisibility(View.VISIBLE);
        String welcome = getString(R.string.add_friend_success_tips);
        contact.remark = welcome;
        TextMessage message = TextMessage.create(welcome, contact.friend.id);
        messageController.sendMessageEvent(message, "-1");
        // Restores the say-hi template row now that the input bar is visible again.
        setupRecyclerView();
        EventBus.getDefault().post(new ContactPlaceholder());
    }

    @Override
    public void onFetchRelationShipSuccess(boolean friend) {
        // super starts transfer for friends before the mode-specific views are set up.
        super.onFetchRelationShipSuccess(friend);
        if (friend) {
            // The view lookup and controller are lazy so a repeated callback reuses them, while
            // bind and the click listener are reapplied each time. Topic clicks append to the
            // input, whereas say-hi clicks in setupRecyclerView replace it.
            if (this.hiRecyclerView == null) {
                hiRecyclerView = findViewById(R.id.recycler_view_hi);
            }
            hiRecyclerView.setVisibility(View.GONE);

            if (topicPresenter == null) {
                topicPresenter = new ChatTopicController();
            }

            topicPresenter.bind(this.rootContainer, chatContact.friend);
            topicPresenter.setClickListener((text, position) -> chatInputView.appendInputText(text));
        } else {
            setupInputListeners();
        }
    }

    @Override
    public void onFetchRelationShipFailed(RequestError error) {
        super.onFetchRelationShipFailed(error);
        // A failed lookup falls back to the non-friend say-hi mode.
        setupInputListeners();
    }

    /**
     * Non-friend input mode: image sending is hidden, the send button issues an add-friend request
     * with the typed text, and the gift button goes through a relationship check.
     */
    public void setupInputListeners() {
        setupRecyclerView();
        // The analytics source is "chatroom" both when BUNDLE_DATE is absent and when it lacks
        // FROM.
        String from = "chatroom";
        if (intentBundle != null) {
            from = intentBundle.getString(FROM, FROM_CHATROOM);
        }
        final String source = from;

        View sendImage = this.chatInputView.getSendImageButton();
        sendImage.setVisibility(View.GONE);

        View sendButton = this.chatInputView.getSendButton();
        sendButton.setOnClickListener(v -> {
            ChatPasteEditText editText = this.chatInputView.getEditText();
            String text = editText.getText().toString();
            addFriendPresenter.addFriend(chatContact.user.id, chatContact.friend.id, text);
            // The input is cleared right after the request is issued, before any result arrives.
            editText.setText("");
            ChatEventTracker.sendSayHi(text, source);
        });

        ImageView giftBtn = this.chatInputView.getGiftButton();
        giftBtn.setOnClickListener(v -> {
            // The answer arrives in onGiftRelationShip, which opens the gift dialog only when
            // hasLimit is true.
            giftRelationShipPresenter.checkRelationship(chatContact.friend.id);
        });
    }

    /**
     * Each call builds a new adapter from the cached say-hi templates and hides the topic
     * container; rows scroll horizontally.
     */
    public void setupRecyclerView() {
        if (this.hiRecyclerView == null) {
            hiRecyclerView = findViewById(R.id.recycler_view_hi);
        }

        SayHiAdapter adapter = new SayHiAdapter();
        View tvTopic = findViewById(R.id.chat_topic_container);
        tvTopic.setVisibility(View.GONE);

        hiRecyclerView.setVisibility(View.VISIBLE);
        hiRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));

        adapter.addAll2(MessageTemplateCache.getInstance().getSayHiTemplates());
        hiRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((value, position) -> this.chatInputView.setInputText(value));
    }

  @Override
  public void onStop() {
    // The emoji panel is dismissed before super.onStop.
    this.chatInputView.dismissEmojiPanel();
    super.onStop();
  }
    @Override
    public void onGiftRelationShip(boolean isRelation, boolean hasLimit) {
        // isRelation is not consulted; hasLimit alone decides whether the dialog opens.
        if (hasLimit) {
            this.giftDialog.showGiftDialog(this, findViewById(R.id.root_view), chatContact.friend, "chat");
        }
    }

    @Override
  public void onDestroy() {
    // These presenters are detached after super.onDestroy, which also detaches
    // relationshipPresenter and clears the base handler.
    super.onDestroy();
    this.addFriendPresenter.detach();
    this.agreeFriendRequestPresenter.detach();
    this.giftRelationShipPresenter.detach();
    this.blockPresenter.detach();
  }

    public void setupHeader() {
        // The header back button finishes directly, skipping the input bar check in onBackPressed.
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        titleView = findViewById(R.id.tv_title);
        titleView.setText(chatContact.friend.nickname);
        avatarView = findViewById(R.id.iv_user_avatar_top);
        avatarView.setOnClickListener(v -> {
            // ClickThrottle drops rapid repeat taps on the avatar.
            if (ClickThrottle.isRapidClick(v)) {
                return;
            }
            ChatSdk.getUserLogger().apply(this, chatContact.friend);
        });
        Glide.with(AppContextHolder.getContext())
            .load(chatContact.friend.email)
            .into(avatarView);

        // Outside temp mode btn_back_end becomes a 24 dp contact menu button; in temp mode
        // showTempDialogHeader uses it as a back button instead.
        if (!isTempDialog) {
            final ContactMenu contactMenu = new ContactMenu(this);
            ImageView btnBackEnd = findViewById(R.id.btn_back_end);
            ViewGroup.LayoutParams layoutParams = btnBackEnd.getLayoutParams();
            layoutParams.width = DisplayUtils.dpToPx(24.0F);
            layoutParams.height = DisplayUtils.dpToPx(24.0F);
            btnBackEnd.setLayoutParams(layoutParams);
            btnBackEnd.setImageResource(R.drawable.ic_action_more);
            btnBackEnd.setVisibility(View.VISIBLE);
            btnBackEnd.setOnClickListener(v -> {
                contactMenu.show(btnBackEnd, chatContact);
            });
        }
    }

    @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Only ACTION_DOWN is checked. The anchor is the first visible of topic button, topic
    // container or input view, and a touch above or left of it hides the keyboard: with the input
    // at window y 1500, a touch at y 800 hides it. If no anchor applies, rect stays {0, 0} and no
    // touch qualifies; the event is always passed on.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      int[] rect = {0, 0};
      View tvTopic = this.findViewById(R.id.chat_topic_container);
      View imgTopicBtn = this.findViewById(R.id.img_chat_topic_btn);
      if (imgTopicBtn.getVisibility() == View.VISIBLE) {
        imgTopicBtn.getLocationInWindow(rect);
      } else if (tvTopic.getVisibility() == View.VISIBLE) {
        tvTopic.getLocationInWindow(rect);
      } else if (this.chatInputView.getInputView() != null) {
        View input = this.chatInputView.getInputView();
        input.getLocationInWindow(rect);
      }
      float y = event.getY();
      float x = event.getX();
      // 触摸点在输入区域上方或左侧时收起键盘
      if (y < rect[1] || x < rect[0]) {
        DisplayUtils.hideKeyboard(this);
      }
    }
    return super.dispatchTouchEvent(event);
  }

    /**
     * Menu delete posts ContactAction.ofSent for the contact, then closes the chat.
     */
    @Override
    public void onDeleteContact(ChatContact friend) {
        EventBus.getDefault().post(ContactAction.ofSent(friend, 0));
        finish();
    }

    /**
     * Menu blocks use source "private_chat", where the request card uses "friend_request".
     */
    @Override
    public void onBlockContact(ChatContact friend) {
        if (this.blockPresenter != null) {
            this.blockPresenter.blockUser("private_chat", friend);
        }
    }

    /**
     * Block success posts a ContactAction; block failure and request deletion post a
     * ContactPlaceholder; each outcome then closes the screen.
     */
    @Override
  public void onBlockSuccess(ChatContact chatContact) {
    EventBus.getDefault().post(ContactAction.ofPending(chatContact, 0));
    finish();
  }

  @Override
  public void onBlockFailure(ChatContact chatContact) {
    EventBus.getDefault().post(new ContactPlaceholder());
    finish();
  }

  @Override
  public void onDeleteFriendRequest() {
    EventBus.getDefault().post(new ContactPlaceholder());
    finish();
  }

  // 携带当前联系人的事件
  public static final class ContactHolder {

    public final ChatContact contact;

    public ContactHolder(ChatContact contact) {
      this.contact = contact;
    }

    public ChatContact getContact() {
      // A missing contact yields a new empty ChatContact, so callers never receive null.
      return contact == null ? new ChatContact() : contact;
    }
  }
}
