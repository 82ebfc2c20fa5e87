/*
 * Builds and drives the on-screen chat room: a frame layout that inflates its layout, creates a
 * set of section helpers and a mode object, and updates them as room, user, seat, gift and voice
 * events arrive through its interface, voice and combo callbacks. The constructor makes sure a
 * room object exists and creates the connection and the mode from ChatModeFactory. Only when an
 * activity is supplied does it go on to set the local user, bind views and register presenters.
 * Most callbacks first compare the event user's id with roomUser.id to tell local-user events from
 * others, copy rank, ban or noble flags into roomUser, then refresh helpers. The activity is held
 * weakly, so dialogs are shown only while getShowDialogActivity returns a live, unfinished
 * activity, and teardown runs through leaveChatRoom, onDestroy and onActivityDestroy.
 */
package com.brivotec.chat.chatroom.main;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.FixFrameLayout;

import app.chatroom.exp.ExpDispatcher;
import app.chat.music.MusicMixPlayer;
import chat.notify.LoadingDialog;
import app.chatroom.battle.BattlePresenter;
import app.chatroom.broadcast.BroadcastManager;
import app.push.model.ChatRoomGameInfo;
import app.push.model.RoomMessage;
import app.push.model.TextContent;
import app.chatroom.dialog2.CommonTipsDialog;
import app.chatroom.dialog2.RoomNotificationDialog;
import e.u.n.f.o.userdetail.UserDetailLauncher;
import app.chatroom.main.presenter.ChatRoomBinder;
import app.chatroom.main.presenter.ChatRoomInterfacePresenter;
import app.chatroom.main.presenter.ChatRoomPanels;
import app.chatroom.main.presenter.ChatRoomPanelsPresenter;
import app.chatroom.main.presenter.ChatUserCache;
import app.chatroom.main.presenter.FloatWindowManager;
import app.chatroom.main.presenter.FloatWindowSetting;
import app.core.chat.room.presenter.FlowHelper;
import app.chatroom.main.presenter.RtcEngineHelper;
import app.chatroom.mode.ChatMode;
import app.chatroom.mode.ChatModeFactory;
import app.chatroom.mode.GameChatMode;
import app.chatroom.mode.MicChatMode;
import app.chatroom.base.BottomBarSection;
import app.chatroom.base.FloatIconSection;
import app.chatroom.base.GameEntrySection;
import app.chatroom.base.MusicEntryOverlay;
import app.chatroom.base.RoomHeaderView;
import app.chatroom.base.VolumeController;
import app.chatroom.carentrance.CarEntranceController;
import app.chatroom.seat.GiftCounterSeat;
import app.chatroom.dialog.ChatRoomDialogs;
import app.chatroom.familytag.FamilyTagController;
import app.chatroom.rewardgift.GiftDisplayController;
import app.chatroom.rewardgift.GiftMessage;
import app.chatroom.rewardgift.RewardGiftController;
import app.chatroom.seat2.SeatListBase;
import app.chatroom.service.MessageFactory;
import app.chatroom.service.MessageFormatter;
import app.chatroom.service.RoomApiHolder;
import app.chatroom.service.RoomPresenter;
import app.chat.room.util.LoveEffectHelper;
import app.chat.room.util.ToastUtils;
import app.chat.room.util.UserRoleUtils;
import app.chat.sdk.ChatManager;
import app.gift.combo.ComboFlyListener;
import app.gift.combo.ComboFlyManager;
import app.gift.model.GiftInfo;
import app.message.model.ChatMessage;
import app.chatroom.model.BattleInfo;
import app.chatroom.model.ChatUserWrapper;
import app.chatroom.model.LeaderboardState;
import app.chatroom.model.MicSeatInfo;
import app.chatroom.model.RoomPanelData;
import app.chatroom.model.TreasureBox;
import app.talrilix.TalriLixDialogLauncher;
import e.u.session.ChatUserHolder;
import app.chat.analytics.EventTracker;
import app.net.TagRegistry;
import e.u.ui.CollectionUtils;
import e.u.ui.LocaleHelper;
import app.util2.DialogUtils;
import e.u.d0.listener.VoiceEventListener;
import e.u.d0.message.Range;
import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.view.DrasaFenViewHelper;
import com.brivotec.chat.chatroom.view.msg.MsgViewHelper;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatRoomExp;
import com.brivotec.domain.ChatUser;
import com.brivotec.domain.PropsInfo;
import com.brivotec.domain.Wish;
import com.brivotec.rank.TalriLixDialogFragment;
import com.brivotec.user.domain.User;
import com.opensource.svgaplayer.SVGAImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChatRoomView extends FixFrameLayout implements ChatRoomInterfaceView, VoiceEventListener, ComboFlyListener {
    /**
     * Set to true by the first onNewUserJoin for the local user, so the entry analytics event is
     * sent once; later joins of the local user refresh the lucky wheel instead.
     */
    public boolean hasJoined;
    /**
     * Changed only through setMicInvite and read only when startSeatTimer reports a successful
     * queue.
     */
    public boolean micInvite;
    /**
     * Reported in the entry analytics event and returned by getEnterPos; the constructor replaces
     * its "" default with the caller's value.
     */
    public String enterPos;
    public ChatRoom chatRoom;
    /**
     * Local user, set in initRoomUser with rank reset to 0 and null until then; because initRoom
     * runs only when an activity is given, callbacks that read roomUser.id need that path to have
     * run.
     */
    public ChatUser roomUser;
    public ChatRoomExp roomExp;
    /**
     * Id of the current host or "" when there is none; onUpdateHostUser sets it, onHostLeave
     * clears it, and onUpdateHost clears it when the host update carries z false.
     */
    public String roomHostId;
    /**
     * Set only by onUpdateOwnerUser and returned by getRoomOwnerId.
     */
    public String roomOwnerIdField;
    public int onlineCount;
    /**
     * Weak so the view does not keep a destroyed activity alive; read through
     * getShowDialogActivity, cleared in onActivityDestroy and replaced by setRoomActivity.
     */
    public WeakReference<ChatRoomActivity> activityRef;

    public VolumeController volumeViewHelper;
    public RoomHeaderView topViewHelper;
    public MsgViewHelper msgViewHelper;
    public BottomBarSection actionViewHelper;
    public GameEntrySection chatInfoViewHelper;
    public MusicEntryOverlay micViewHelper;
    public FloatIconSection changeRoomViewHelper;
    public ChatRoomInterfacePresenter chatRoomPresenter;
    public ChatRoomPanels dialogController;
    public ChatRoomPanelsPresenter luckyWheelViewHelper;
    public GiftDisplayController giftViewHelper;
    public RewardGiftController rewardViewHelper;
    public CarEntranceController userListHelper;
    public BattlePresenter battleViewHelper;
    public DrasaFenViewHelper drasaFenViewHelper;
    /**
     * Created in the constructor after the room is defaulted, initialised in registerListeners and
     * told to leave and then destroyed in leaveChatRoom.
     */
    public final RoomPresenter roomConnection;

    /**
     * Started in the constructor after initRoom and stopped in onDestroy with the same context.
     */
    public FlowHelper flowHelper = new FlowHelper();
    /**
     * Bound to this view in initViews and unbound in onDestroy.
     */
    public ChatRoomBinder micHelper = new ChatRoomBinder();
    /**
     * Cached rank dialog reused by showRankDialog; its dismiss listener and onDestroy set it back
     * to null.
     */
    public TalriLixDialogFragment rankDialog;
    /**
     * Active mode; switchMode replaces it, and seat, panel and gift-counter queries all delegate
     * to it, so it must be non-null after construction.
     */
    public ChatMode modeView;

    public SVGAImageView giftImageView;
    public SVGAImageView carImageView;

    /**
     * Non-null only between showLoading creating a dialog and dimissLoading dismissing it.
     */
    public LoadingDialog loadingDialog;
    /**
     * Milliseconds at the first successful local join, or 0 if the user never joined, in which
     * case reportRoomDuration reports 0.
     */
    public long enterTime;
    /**
     * Start of the current seat session in milliseconds; 0 means no session is being timed.
     */
    public long seatStartTime;
    public long roomContributedCoins = 0;

    /**
     * Uses the activity's application context, so the activity must not be null on this path.
     */
    public ChatRoomView(@NonNull ChatRoomActivity activity, ChatRoom room, String enterPos) {
        this(activity, activity.getApplicationContext(), room, enterPos);
    }

    /**
     * The view is built on the application context, so getContext never yields the activity;
     * anything needing an activity, such as dialogs, goes through getShowDialogActivity.
     */
    public ChatRoomView(ChatRoomActivity activity, Context context, ChatRoom room, String enterPos) {
        super(context.getApplicationContext());
        this.hasJoined = false;
        this.micInvite = false;
        this.enterPos = "";
        this.roomHostId = "";
        this.roomOwnerIdField = "";
        this.volumeViewHelper = new VolumeController();
        this.topViewHelper = new RoomHeaderView();
        this.msgViewHelper = new MsgViewHelper();
        this.actionViewHelper = new BottomBarSection();
        this.chatInfoViewHelper = new GameEntrySection();
        this.micViewHelper = new MusicEntryOverlay();
        this.changeRoomViewHelper = new FloatIconSection();
        this.chatRoomPresenter = new ChatRoomInterfacePresenter();
        this.dialogController = new ChatRoomPanels();
        this.luckyWheelViewHelper = new ChatRoomPanelsPresenter();
        this.giftViewHelper = new GiftDisplayController();
        this.rewardViewHelper = new RewardGiftController();
        this.userListHelper = new CarEntranceController();
        this.battleViewHelper = new BattlePresenter();
        this.drasaFenViewHelper = new DrasaFenViewHelper();
        this.roomContributedCoins = 0;

        this.chatRoom = room;
        this.activityRef = new WeakReference<>(activity);
        this.enterPos = enterPos;
        // Inflates the layout and adds it as the only child; this must precede initViews, whose
        // findViewById calls look inside it.
        addView(LayoutInflater.from(context.getApplicationContext()).inflate(getLayout(), this, false));

        // A blank room keeps later reads of chatRoom.roomId from failing when the caller passed
        // null.
        if (this.chatRoom == null) {
            this.chatRoom = new ChatRoom();
        }
        RoomApiHolder.getInstance().sendChat(this.chatRoom.roomId);
        this.roomConnection = new RoomPresenter();
        // The mode is created before initRoom because initViews calls modeView.createView on the
        // content container.
        this.modeView = ChatModeFactory.getInstance().createMode(this);
        // Without an activity construction stops here: roomUser stays null, views are not bound,
        // presenters are not registered and flowHelper is not started.
        if (activity == null) {
            return;
        }
        initRoom();
        flowHelper.start(getContext());
        // Only in mic mode with a next-game URL: posts a disabled ChatRoomGameInfo for that game
        // on the EventBus and plays the game entry animation once.
        if (this.modeView instanceof MicChatMode && !TextUtils.isEmpty(this.chatRoom.getNextGameUrl())) {
            ChatRoomGameInfo gameInfo = new ChatRoomGameInfo(this.chatRoom.nextGameInfo);
            gameInfo.enabled = false;
            de.greenrobot.event.EventBus.getDefault().post(gameInfo);
            chatInfoViewHelper.playGameEntryAnimationOnce();
        }
    }

    /**
     * Sends the same data to both the danmaku queue and the regular message list.
     */
    @Override
    public void onNewDanmakuMessage(RoomPanelData roomPanelData) {
        msgViewHelper.addDanmakuMsgToQueue(roomPanelData);
        msgViewHelper.addMsgToQueue(roomPanelData);
    }

    /**
     * With z true the message only drives the seat effect and seat update and returns early,
     * skipping tip removal. Otherwise, if MsgViewHelper does not cut it, closed is set when the
     * title equals the local user's id and the sender is cached; type-1 tips for the sender are
     * then removed even when the message was cut.
     */
    @Override
    public void onNewMessage(RoomPanelData roomPanelData, boolean z) {
        if (z) {
            modeView.getPanelHelper().playEffect(roomPanelData);
            modeView.getStateHelper().onSeatEventUpdate(roomPanelData);
            return;
        }
        else if (!msgViewHelper.shouldCutMyTextMsg(roomPanelData)) {
            roomPanelData.closed = roomUser.id.equals(roomPanelData.title);
            msgViewHelper.addMsgToQueue(roomPanelData);
            if (roomPanelData.user != null) {
                ChatUserCache.getInstance().putUser(roomPanelData.user.id, roomPanelData.user);
            }
        }
        msgViewHelper.removeTipsMsg(1, roomPanelData.user);
    }

    public void onShowMsgInList(RoomPanelData roomPanelData) {
    }

    /**
     * onRefresh runs before copyFrom, so it checks the previous isPlaying. After copying, helpers
     * are rebound; if ChatModeFactory.isModeOf rejects the new room type the mode is switched,
     * otherwise an active game is passed to the mode, which must then be a GameChatMode or the
     * cast fails. The lucky wheel refreshes only when no game is active.
     */
    @Override
    public void onUpdateRoomInfo(ChatRoom chatRoom) {
        if (!this.chatRoom.isPlaying) {
            this.modeView.onRefresh();
        }
        this.chatRoom.copyFrom(chatRoom);
        battleViewHelper.onUpdateRoomInfo(chatRoom);
        topViewHelper.bindRoomInfo(this.chatRoom, topViewHelper.getChatUser());
        topViewHelper.updateBackgroundUrl(chatRoom);
        chatInfoViewHelper.updateGameEntryVisibility();
        actionViewHelper.refreshActionButton();
        modeView.onHide();
        de.greenrobot.event.EventBus.getDefault().post(RoomMessage.createRoomOpenEvent(this.chatRoom));
        modeView.setMicState(this.chatRoom.isPlaying, this.chatRoom.isRecording);
        msgViewHelper.showRoomActivities(this.chatRoom.isEnabled);
        if (!ChatModeFactory.getInstance().isModeOf(this.chatRoom.type)) {
            switchMode();
        }
        else if (this.chatRoom.isGameActive()) {
            ((GameChatMode) modeView).changeGame(this.chatRoom.gameInfo);
        }

        if (!this.chatRoom.isGameActive()) {
            luckyWheelViewHelper.getLuckyWheelHelper().refreshState();
        }
    }

    /**
     * Always ends by showing the header panel's apply-host dialog, whether or not a room owner is
     * known.
     */
    @Override
    public void onHostTakePlaceReminder() {
        ChatUser roomOwner = getRoomOwner();
        if (roomOwner != null) {
            String icon = roomOwner.getPropsInfo().icon;
        }
        dialogController.getHeaderPanel().showApplyHostDialog();
    }

    /**
     * Reads the "red_pocket_id" extra, 0 when absent, and passes it with true to
     * DrasaFenViewHelper before queuing a user message, so chatUser.extras must be present.
     */
    @Override
    public void onDrasaFenSend(ChatUser chatUser) {
        drasaFenViewHelper.updatePocketId(chatUser.extras.getInt("red_pocket_id", 0), true);
        msgViewHelper.addMsgToQueue(MessageFactory.createUserMessage(chatUser));
    }

    /**
     * The message is built from the first user and only the nickname of the second.
     */
    @Override
    public void onDrasaFenReceive(ChatUser chatUser, ChatUser chatUser2) {
        msgViewHelper.addMsgToQueue(MessageFactory.createGiftMessage(chatUser, chatUser2.nickname));
    }

    /**
     * Stamps the box's subtitle with the current room id before handing it to the panel; null
     * boxes are ignored.
     */
    @Override
    public void onPrizeBox(TreasureBox treasureBox) {
        if (treasureBox != null) {
            treasureBox.subtitle = getRoomId();
            luckyWheelViewHelper.getPanel().updatePrizeBox(treasureBox);
        }
    }

    @Override
    public void onLuckyWheel(String str, MicSeatInfo micSeatInfo) {
        this.luckyWheelViewHelper.getLuckyWheelHelper().updateData(str, micSeatInfo);
    }

    /**
     * Shows the gift and then logs its id as a string, so gift must not be null.
     */
    @Override
    public void onRewardGift(GiftInfo gift, String str) {
        rewardViewHelper.onRewardGift(gift, str);
        EventTracker.freeGiftShow(String.valueOf(gift.getId()));
    }

    @Override
    public void onGuarderUpdate(String str, ChatUser chatUser) {
        modeView.onGuarderUpdate(str, chatUser);
    }

    /**
     * Wishes that are null or fail isValid produce no message.
     */
    @Override
    public void onGotWish(ChatUser chatUser, Wish wish) {
        if (wish != null && wish.isValid()) {
            msgViewHelper.addMsgToQueue(MessageFactory.createWishMessage(chatUser, wish));
        }
    }

    /**
     * Records the owner id and, when the local user is the owner, copies the event's rank. The
     * header is bound to the event user rather than to the owner cached in topViewHelper.
     */
    @Override
    public void onUpdateOwnerUser(ChatUser chatUser) {
        String str = chatUser.id;
        this.roomOwnerIdField = str;
        if (this.roomUser.id.equals(str)) {
            this.roomUser.rank = chatUser.rank;
        }
        this.topViewHelper.bindRoomInfo(this.chatRoom, chatUser);
        this.actionViewHelper.updateSofaIcon();
        this.msgViewHelper.addGreetingMsg(getContext(), this.chatRoom, chatUser);
        this.chatInfoViewHelper.updateGameEntryVisibility();
        this.actionViewHelper.refreshActionButton();
    }

    /**
     * roomHostId is set before onUpdateHost so that call, with z true, recognises the user as host
     * and keeps the host state. Noble status is copied only when the local user holds the host
     * role by UserRoleUtils.
     */
    @Override
    public void onUpdateHostUser(ChatUser chatUser) {
        this.roomHostId = chatUser.id;
        onUpdateHost(chatUser, true);
        this.modeView.getPanelHelper().bindUser(this, chatUser);
        if (isRoomHost()) {
            this.roomUser.isNoble = chatUser.isNoble;
        }
        ChatUserCache.getInstance().putUser(chatUser.id, chatUser);
        this.chatInfoViewHelper.updateGameEntryVisibility();
        this.actionViewHelper.refreshActionButton();
        this.modeView.onHide();
    }

    /**
     * For the local user, rank and ban flag are copied and bottom-bar menus refreshed. For the
     * host, z false means stepping down: host id cleared, seat cleared, mic muted, music stopped.
     * Music also stops when the host is not noble, and the audio effect updates in every host
     * case. Example: host update with z true and isNoble false keeps roomHostId but stops music.
     */
    @Override
    public void onUpdateHost(ChatUser chatUser, boolean z) {
        if (this.roomUser.id.equals(chatUser.id)) {
            this.roomUser.rank = chatUser.rank;
            this.roomUser.isBanned = chatUser.isBanned;
            this.actionViewHelper.hideActionTip();
            this.actionViewHelper.updateOthersMenu();
        }
        if (chatUser.id.equals(this.roomHostId)) {
            if (!z) {
                this.roomHostId = "";
                this.modeView.getPanelHelper().clearSeat();
                this.actionViewHelper.hideMicAndEmojiButtons();
                ChatManager.getInstance().createSoundEffects().muteMic();
                MusicMixPlayer.getInstance().stop();
            }
            if (!chatUser.isNoble) {
                MusicMixPlayer.getInstance().stop();
            }
            MusicMixPlayer.getInstance().updateAudioEffect();
        }
        this.actionViewHelper.updateSofaIcon();
        this.topViewHelper.updateSettingVisibility();
        this.chatInfoViewHelper.updateGameEntryVisibility();
        this.actionViewHelper.refreshActionButton();
        this.modeView.onHide();
    }

    /**
     * Acts only when z is true and the user is non-null; if the panel's checkOffline returns true
     * the seat is not marked pending.
     */
    @Override
    public void onUserLeave(ChatUser chatUser, boolean z) {
        if (z && chatUser != null) {
            if (this.modeView.getPanelHelper().checkOffline(chatUser)) {
                return;
            }
            this.modeView.getStateHelper().markSeatPending(chatUser);
        }
    }

    /**
     * Replaces the cache's room-user list, refreshes the seat panel's dialog and then merges the
     * same users into the general cache.
     */
    @Override
    public void onUpdateAllUsers(List<ChatUser> list) {
        ChatUserCache.getInstance().setRoomUsers(list);
        this.dialogController.getSeatPanel().updateDialogUsers(list);
        ChatUserCache.getInstance().addUsers(list);
    }

    /**
     * Stores the seat applicants; once the local user is among them the type-4 tip is removed.
     */
    @Override
    public void onUpdateMicApplyUsers(List<ChatUser> list) {
        ChatUserCache.getInstance().setSeatUsers(list);
        this.dialogController.getSeatPanel().refreshSeatState();
        ChatUserCache.getInstance().addUsers(list);
        if (isMeRequestSeat()) {
            this.msgViewHelper.removeTipsMsg(4);
        }
    }

    @Override
    public void onUpdateMicUsers(List<ChatUser> list, List<ChatUserWrapper> list2) {
        modeView.onUpdateMicUsers(list, list2);
    }

    /**
     * Stores the count so getOnlineCount returns it, then refreshes the header, seat panel and
     * join dialog.
     */
    @Override
    public void onUpdateOnlineCount(int n) {
        this.onlineCount = n;
        this.topViewHelper.setOnlineCount(n);
        this.dialogController.getSeatPanel().refreshOnlineUsers();
        this.dialogController.getJoinDialogHelper().refreshOnlineCount();
    }

    /**
     * Pure forwards to the mode, which owns the seat and leaderboard views.
     */
    @Override
    public void onUpdateGiftCountInfo(List<ChatUser> list, List<ChatUserWrapper> list2, LeaderboardState leaderboardState) {
        modeView.onUpdateGiftCountInfo(list, list2, leaderboardState);
    }

    @Override
    public void onUpdatePkInfo(List<ChatUser> list, List<ChatUserWrapper> list2, BattleInfo battleInfo) {
        modeView.onUpdatePkInfo(list, list2, battleInfo);
    }

    @Override
    public void onUpdateRoomBattle(ChatMessage chatMessage) {
        this.battleViewHelper.onBattleEvent(chatMessage);
    }

    @Override
    public void onMicInvite(ChatUser chatUser) {
        this.dialogController.getMicPanel().invite(chatUser);
    }

    @Override
    public void onMicInviteV2(ChatUser chatUser, int i2) {
        this.dialogController.getMicPanel().showInviteOnSeat(chatUser, true, i2);
    }

    @Override
    public void onConfirmMicInvite(ChatUser chatUser) {
        this.msgViewHelper.addMsgToQueue(new RoomPanelData(MessageFormatter.formatWhoInvitedOnSofa(getContext(), chatUser.nickname)));
    }

    /**
     * Every applicant is announced, but the action tip appears only for an owner, host or admin
     * and only while the seat list is empty.
     */
    @Override
    public void onMicApply(ChatUser chatUser) {
        this.msgViewHelper.addMsgToQueue(new RoomPanelData(MessageFormatter.formatWhoRequestOnSofa(getContext(), chatUser.nickname)));
        if ((isRoomOwner() || isRoomHost() || isRoomAdmin()) && getSeatViewHelper().isSeatListEmpty()) {
            this.actionViewHelper.showActionTip();
        }
    }

    @Override
    public void onMicGiveUp(ChatUser chatUser) {
        this.msgViewHelper.addMsgToQueue(new RoomPanelData(MessageFormatter.formatWhoLeaveSofa(getContext(), chatUser.nickname)));
    }

    @Override
    public void onUserKickMic(ChatUser chatUser) {
        this.msgViewHelper.addMsgToQueue(new RoomPanelData(MessageFormatter.formatWhoLeaveSofa(getContext(), chatUser.nickname)));
    }

    /**
     * Host id and host seat are always cleared; the user-facing reset (buttons, rank, ban flag,
     * menus, mute, music stop) runs only when the leaving host is the local user by isSameId. A
     * null user skips that part.
     */
    @Override
    public void onHostLeave(ChatUser chatUser) {
        this.roomHostId = "";
        this.modeView.getPanelHelper().clearSeat();
        if (chatUser != null && this.roomUser.isSameId(chatUser.id)) {
            this.actionViewHelper.hideMicAndEmojiButtons();
            this.roomUser.rank = chatUser.rank;
            this.roomUser.isBanned = chatUser.isBanned;
            this.actionViewHelper.updateSofaIcon();
            this.actionViewHelper.refreshActionButton();
            this.actionViewHelper.updateOthersMenu();
            this.chatInfoViewHelper.updateGameEntryVisibility();
            this.topViewHelper.updateSettingVisibility();
            ChatManager.getInstance().createSoundEffects().muteMic();
            this.modeView.onHide();
            MusicMixPlayer.getInstance().stop();
        }
    }

    /**
     * For the local user, fields are copied, the family tag refreshed and the menu updated; the
     * first join sends the entry event and later joins refresh the lucky wheel. For anyone else a
     * "come in" message is queued. Both paths queue a car entrance and cache the user.
     */
    @Override
    public void onNewUserJoin(ChatUser chatUser) {
        String appId;
        if (this.roomUser.id.equals(chatUser.id)) {
            this.roomUser.copyFrom(chatUser);
            stopPlayback();
            this.actionViewHelper.updateOthersMenu();
            if (!this.hasJoined) {
                // The next game wins over the current game; plain chat rooms report "chat_room"
                if (this.chatRoom.nextGameInfo == null || !this.chatRoom.nextGameInfo.isAvailable()) {
                    if (this.chatRoom.gameInfo != null && this.chatRoom.gameInfo.isAvailable()) {
                        appId = this.chatRoom.gameInfo.appId;
                    }
                    else {
                        appId = "chat_room";
                    }
                }
                else {
                    appId = this.chatRoom.nextGameInfo.appId;
                }
                this.hasJoined = true;
                // Start of the time later reported by reportRoomDuration.
                this.enterTime = System.currentTimeMillis();
                PropsInfo propsInfo = this.roomUser.getPropsInfo();
                EventTracker.getinChatroomSuccess(ChatUserHolder.isGroupUser(roomUser), this.roomUser.gender, getRoomId(), this.chatRoom.getRoomTypeName(), this.enterPos, propsInfo.effect, propsInfo.icon, this.chatRoom.isBlocked, this.chatRoom.isPlaying, this.chatRoom.isCameraOn, appId);
            }
            else {
                this.luckyWheelViewHelper.getLuckyWheelHelper().refreshState();
            }
        }
        else {
            this.msgViewHelper.addMsgToQueue(new RoomPanelData(MessageFormatter.formatWhoComeIn(getContext(), chatUser.nickname)));
        }
        this.userListHelper.enqueueCar(chatUser);
        ChatUserCache.getInstance().putUser(chatUser.id, chatUser);
    }

    /**
     * When the local user is removed, the room and float window close and a toast shows the given
     * text or the default string if it is null or empty; other removals are only announced.
     */
    @Override
    public void onUserRemoved(ChatUser chatUser, String str) {
        if (this.roomUser.id.equals(chatUser.id)) {
            if (getShowDialogActivity() != null) {
                getShowDialogActivity().closeRoom();
            }
            FloatWindowManager.getInstance().closeFloatWindow();
            ToastUtils.showTextToast(TextUtils.isEmpty(str)
            ? getResources().getString(R.string.be_out_room)
            : str);
        }
        else {
            this.msgViewHelper.addMsgToQueue(MessageFactory.createSimpleMessage(MessageFormatter.formatRemovedFromRoom(getContext(), chatUser.nickname)));
        }
    }

    /**
     * Add and remove candidate events change nothing but the local user's ban flag.
     */
    @Override
    public void onAddHostCandidate(ChatUser chatUser) {
        if (this.roomUser.id.equals(chatUser.id)) {
            this.roomUser.isBanned = chatUser.isBanned;
        }
    }

    @Override
    public void onRemoveHostCandidate(ChatUser chatUser) {
        if (this.roomUser.id.equals(chatUser.id)) {
            this.roomUser.isBanned = chatUser.isBanned;
        }
    }

    /**
     * RoomMessage(1) is posted for every admin change, before checking whether the local user is
     * affected; only then is the rank copied.
     */
    @Override
    public void onUpdateAdmin(ChatUser chatUser) {
        de.greenrobot.event.EventBus.getDefault().post(new RoomMessage(1));
        if (this.roomUser.id.equals(chatUser.id)) {
            this.roomUser.rank = chatUser.rank;
        }
        this.actionViewHelper.updateSofaIcon();
        this.actionViewHelper.refreshActionButton();
    }

    /**
     * The user argument is not read; a tips dialog appears only while an activity is available.
     */
    @Override
    public void onMicTurnOff(ChatUser chatUser) {
        Activity showDialogActivity = getShowDialogActivity();
        if (showDialogActivity != null) {
            String obj = (String) showDialogActivity.getResources().getText(R.string.users_mic_turn_off);
            DialogUtils.showDialog(new CommonTipsDialog(showDialogActivity, obj, false));
        }
    }

    @Override
    public void onRequestFriends(ChatUser chatUser) {
        this.dialogController.getGuarderPanel().showFriendRequest(chatUser);
    }

    /**
     * Logs the success, shows a toast with the friend's nickname and then adds them as a contact.
     */
    @Override
    public void onApproveFriends(ChatUser chatUser) {
        EventTracker.chatroomFriendsSuccess(getRoomId());
        Toast.makeText(getContext(), String.format(getContext().getString(R.string.agree_friend_request), chatUser.nickname), Toast.LENGTH_SHORT).show();
        this.chatRoomPresenter.addContact(chatUser);
    }

    @Override
    public void onRefuseFriends(ChatUser chatUser) {
        Toast.makeText(getContext(), String.format(getContext().getString(R.string.disagree_friend_request), chatUser.nickname), Toast.LENGTH_SHORT).show();
    }

    /**
     * The effect is attached to the root_view container of the inflated layout.
     */
    @Override
    public void onMakeFriends(ChatUser chatUser, ChatUser chatUser2) {
        LoveEffectHelper.showLoveEffect(chatUser, chatUser2, (ViewGroup) findViewById(R.id.root_view));
    }

    /**
     * The new maximum is stored only when updateRoomExp has already supplied a ChatRoomExp; the
     * dispatcher is notified in either case.
     */
    @Override
    public void onExpUpdate(int i2) {
        if (this.roomExp != null) {
            this.roomExp.setMaxExp(i2);
        }
        ExpDispatcher.getInstance().onExpUpdate(i2);
    }

    @Override
    public void onExpLevelUpgrade(int i2) {
        this.chatRoom.level = i2;
        ExpDispatcher.getInstance().onExpLevelUpgrade(i2);
    }

    @Override
    public void onRocketGift(ChatUser chatUser, GiftInfo giftInfo) {
        msgViewHelper.addMsgToQueue(MessageFactory.createKickMessage(chatUser, giftInfo));
    }

    @Override
    public void onLuckNumber(ChatUser chatUser, int i2) {
        msgViewHelper.addMsgToQueue(MessageFactory.createSeatMessage(chatUser, i2));
    }

    /**
     * Passes this view with the gift, count and user to the broadcast manager.
     */
    public void onGiftBc(GiftInfo giftInfo, int i2, User user) {
        BroadcastManager.getInstance().sendGiftBroadcast(this, giftInfo, i2, user);
    }

    /**
     * Speaker state is set first from the sound toggle. The mic is unmuted only when the channel
     * and uid match this room and the local user, the user is a broadcaster (host role or on a
     * seat) and isNoble is true; every other case, including a null room or user, mutes it.
     * Example: joining channel "A" while chatRoom.roomId is "B" mutes.
     */
    @Override
    public void onJoinChannelSuccess(String str, String str2) {
        if (this.actionViewHelper.isSoundOn()) {
            onUnMuteRoom();
        }
        else {
            onMuteRoom();
        }
        if (this.chatRoom == null) {
            ChatManager.getInstance().createSoundEffects().muteMic();
            return;
        }
        if (this.roomUser == null) {
            ChatManager.getInstance().createSoundEffects().muteMic();
            return;
        }
        if (!this.chatRoom.roomId.equals(str) || !this.roomUser.id.equals(str2)) {
            ChatManager.getInstance().createSoundEffects().muteMic();
        }
        else if (isMeBroadcaster() && this.roomUser.isNoble) {
            ChatManager.getInstance().createSoundEffects().unmuteMic();
        }
        else {
            ChatManager.getInstance().createSoundEffects().muteMic();
        }
    }

    /**
     * Starts the RTC engine through enterRoom and then shows reward tips with the three counts
     * from the join.
     */
    @Override
    public void onJoinRoomSuccess(int n, int n2, int n3) {
        enterRoom();
        this.dialogController.getHeaderPanel().showRewardTips(n, n2, n3);
    }

    /**
     * Ignored while room sound is off; otherwise the mode gets the volume ranges with the host
     * flag, local user and host id.
     */
    @Override
    public void onAudioVolumeIndication(Range[] ranges, int n) {
        if (!this.actionViewHelper.isSoundOn()) {
            return;
        }
        ChatMode chatMode = this.modeView;
        boolean isRoomHost = this.isRoomHost();
        ChatUser roomUser = this.roomUser;
        String id = this.roomHostId;
        chatMode.updateGiftCounter(ranges, n, isRoomHost, roomUser, id);
    }

    /**
     * Hides the mic and emoji buttons and mutes the mic.
     */
    @Override
    public void onOffline() {
        this.actionViewHelper.hideMicAndEmojiButtons();
        ChatManager.getInstance().createSoundEffects().muteMic();
    }

    /**
     * Drops messages with no gift, no sender or no receivers. A complete one is displayed, turned
     * into list messages and clears type-3 tips for the sender.
     */
    @Override
    public void onReceiveGift(GiftMessage giftMessage) {
        if (giftMessage == null || giftMessage.getGift() == null || giftMessage.getSender() == null || CollectionUtils.isEmpty(giftMessage.getReceivers())) {
            return;
        }
        this.giftViewHelper.handleGiftMessage(giftMessage);
        addGiftMsgs(giftMessage);
        msgViewHelper.removeTipsMsg(3, giftMessage.getSender());
    }

    /**
     * Queues one message per non-null receiver. Example: receivers [A, null, B] queue two messages
     * naming A and B.
     */
    public final void addGiftMsgs(GiftMessage giftMessage) {
        Iterator<ChatUser> iterator = giftMessage.getReceivers().iterator();
        while (iterator.hasNext()) {
            User user;
            if ((user = iterator.next()) != null) {
                RoomPanelData message = MessageFactory.createChatMessage(giftMessage.getSender(), user.nickname, giftMessage.getGift());
                this.msgViewHelper.addMsgToQueue(message);
            }
        }
    }

    /**
     * Does nothing when the switching user is not in ChatUserCache; z true also shows the coin
     * tips with the given list.
     */
    @Override
    public void switchRoomMode(String str, List<String> list, boolean z) {
        ChatUser userById = ChatUserCache.getInstance().getUserById(str);
        if (userById == null) {
            return;
        }
        this.msgViewHelper.addMsgToQueue(new RoomPanelData(MessageFormatter.formatSwitchRoomMode(getContext(), userById.nickname)));
        if (z) {
            this.dialogController.getHeaderPanel().showBackGameCoinTips(this.roomUser, userById, list);
        }
    }

    /**
     * Stores the total and passes it to ExpDispatcher as the changed experience value.
     */
    @Override
    public void onFetchRoomContributedCoins(long coins) {
        this.roomContributedCoins = coins;
        ExpDispatcher.getInstance().onExpChanged(coins);
    }

    @Override
    public void onRoomFull() {
        ToastUtils.showToastById(R.string.cannot_enter_full_room);
    }

    /**
     * Returns the header panel, which holds the room's dialogs.
     */
    public ChatRoomDialogs getChatDialogHelper() {
        return this.dialogController.getHeaderPanel();
    }

    /**
     * The engine type follows the room's usesZego flag; roomUser must be set, as its id is passed.
     */
    public void enterRoom() {
        RtcEngineHelper.createEngine(this.chatRoom.usesZego(), getRoomId(), this.roomUser.id, this);
    }

    /**
     * The reference is cleared so the next showLoading creates a new dialog.
     */
    @Override
    public void dimissLoading() {
        DialogUtils.dismissDialog(this.loadingDialog);
        this.loadingDialog = null;
    }

    @Override
    public void exitRoom() {
        if (getShowDialogActivity() != null) {
            getShowDialogActivity().closeRoom();
        }
    }

    /**
     * Does nothing while a dialog is already showing; without a live activity nothing is shown and
     * the field stays unchanged.
     */
    @Override
    public void showLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            return;
        }
        ChatRoomActivity showDialogActivity = getShowDialogActivity();
        if (showDialogActivity != null) {
            LoadingDialog loadingDialog = new LoadingDialog(showDialogActivity);
            this.loadingDialog = loadingDialog;
            DialogUtils.showDialog(loadingDialog);
        }
    }

    public BottomBarSection getActionViewHelper() {
        return this.actionViewHelper;
    }

    public FloatIconSection getChangeRoomViewHelper() {
        return this.changeRoomViewHelper;
    }

    public SVGAImageView getCarImageView() {
        return this.carImageView;
    }

    @Override
    public ChatRoom getChatRoomObj() {
        return this.chatRoom;
    }

    public ChatRoomInterfacePresenter getChatRoomPresenter() {
        return this.chatRoomPresenter;
    }

    public ChatRoomPanels getDialogController() {
        return this.dialogController;
    }

    @Override
    public String getEnterPos() {
        return this.enterPos;
    }

    public int getGiftCounterMode() {
        return this.modeView.getGiftCounterMode();
    }

    public SVGAImageView getGiftImageView() {
        return this.giftImageView;
    }

    public GiftDisplayController getGiftViewHelper() {
        return this.giftViewHelper;
    }

    /**
     * The host is whoever the mode's panel helper holds in its seat, which may be null.
     */
    public ChatUser getHostUser() {
        return this.modeView.getPanelHelper().getSeatUser();
    }

    public ChatUser getLastLuckyBoy() {
        return this.giftViewHelper.getSelectedUser();
    }

    public int getLayout() {
        return R.layout.view_chat_room;
    }

    public ChatMode getModeView() {
        return this.modeView;
    }

    public MsgViewHelper getMsgViewHelper() {
        return this.msgViewHelper;
    }

    /**
     * Host first when present, then the seat users; the list is new each call.
     */
    public List<ChatUser> getOnMicUsers() {
        List<ChatUser> arrayList = new ArrayList<>();
        if (this.getHostUser() != null) {
            arrayList.add(this.getHostUser());
        }
        arrayList.addAll(this.getOnSeatUsers());
        return arrayList;
    }

    /**
     * Removal affects only the new list from getOnMicUsers and removes the first element equal to
     * the local user.
     */
    public List<ChatUser> getOnMicUsersExceptMe() {
        List<ChatUser> list = this.getOnMicUsers();
        list.remove(this.getRoomUser());
        return list;
    }

    @Override
    public List<ChatUser> getOnSeatUsers() {
        return this.modeView.getStateHelper().getOnSeatUsers();
    }

    public int getOnlineCount() {
        return this.onlineCount;
    }

    public ChatUser getProfile(String str) {
        return ChatUserCache.getInstance().getUserById(str);
    }

    public String getRoomBg() {
        return this.chatRoom.name;
    }

    public ChatRoomExp getRoomExp() {
        return this.roomExp;
    }

    public String getRoomHostId() {
        return this.roomHostId;
    }

    /**
     * Returns "" only if chatRoom is null, which the constructor prevents.
     */
    @Override
    public String getRoomId() {
        if (this.chatRoom != null) {
            return this.chatRoom.roomId;
        }
        return "";
    }

    public ChatUser getRoomOwner() {
        return this.topViewHelper.getChatUser();
    }

    public String getRoomOwnerId() {
        return this.roomOwnerIdField;
    }

    public ChatUser getRoomUser() {
        return this.roomUser;
    }

    public String getRoomUserType() {
        return UserRoleUtils.getRoleName(this.roomUser);
    }

    /**
     * Seat index comes from the mode's state helper for the local user.
     */
    @Override
    public int getSeatPos() {
        return this.modeView.getStateHelper().getSeatIndex(this.roomUser);
    }

    public SeatListBase getSeatViewHelper() {
        return this.modeView.getStateHelper();
    }

    /**
     * Returns null when the activity was cleared, collected or is finishing, so callers check for
     * null before showing anything.
     */
    public ChatRoomActivity getShowDialogActivity() {
        if (this.activityRef.get() != null && !this.activityRef.get().isFinishing()) {
            return this.activityRef.get();
        }
        return null;
    }

    public RoomHeaderView getTopViewHelper() {
        return this.topViewHelper;
    }

    public VolumeController getVolumeViewHelper() {
        return this.volumeViewHelper;
    }

    /**
     * Rank is reset to 0 on entry; later owner, host and admin events write the real rank.
     */
    public final void initRoomUser() {
        this.roomUser = ChatUserHolder.getInstance().getChatUser();
        this.roomUser.rank = 0;
    }

    /**
     * Needs the inflated layout and an existing modeView; the mode builds its view inside
     * ll_chat_content_view.
     */
    public void initViews() {
        this.giftImageView = (SVGAImageView) findViewById(R.id.svg_image_view);
        this.carImageView = (SVGAImageView) findViewById(R.id.svg_car_image_view);
        this.micHelper.bind(this);
        this.topViewHelper.updateBackgroundUrl(this.chatRoom);
        this.modeView.createView((ViewGroup) findViewById(R.id.ll_chat_content_view));
    }

    /**
     * Compares ids with roomHostId, while isRoomHost checks the role through UserRoleUtils; the
     * two can differ.
     */
    public boolean isImHost() {
        return this.roomUser != null && this.roomUser.id.equals(this.roomHostId);
    }

    /**
     * True for the host role or for a user on a seat.
     */
    public boolean isMeBroadcaster() {
        return isRoomHost() || isMeOnSeat();
    }

    public boolean isMeOnSeat() {
        return this.modeView.getStateHelper().isUserOnSeat(this.roomUser);
    }

    /**
     * True when the local user is in the cached seat-applicant list.
     */
    public boolean isMeRequestSeat() {
        return this.modeView.getStateHelper().containsUser(this.roomUser, ChatUserCache.getInstance().getSeatUsers());
    }

    public boolean isRoomAdmin() {
        return UserRoleUtils.isAdmin(this.roomUser);
    }

    @Override
    public boolean isRoomHost() {
        return UserRoleUtils.isHost(this.roomUser);
    }

    public boolean isRoomOwner() {
        return UserRoleUtils.isOwner(this.roomUser);
    }

    /**
     * Example: enterTime 0 reports 0; entering at 1000 and leaving at 61000 reports 60000 ms.
     */
    public final void reportRoomDuration() {
        long duration = 0;
        if (enterTime > 0) {
            duration = System.currentTimeMillis() - enterTime;
        }
        EventTracker.leaveChatroom(isRoomHost(), getRoomId(), duration);
    }

    /**
     * Only refreshes the family tag, and only when the panel helper is a GiftCounterSeat with a
     * decorator.
     */
    public final void stopPlayback() {
        if (modeView.getPanelHelper() instanceof GiftCounterSeat) {
            FamilyTagController familyTag = ((GiftCounterSeat) modeView.getPanelHelper()).getSeatDecorator();
            if (familyTag != null) {
                familyTag.refreshFamilyTag();
            }
        }
    }

    /**
     * Copies just the online count and mute flag; null is ignored.
     */
    public void copyRoomFields(ChatRoom room) {
        if (room != null) {
            this.chatRoom.onlineCount = room.onlineCount;
            chatRoom.muted = room.muted;
        }
    }

    /**
     * roomUser and views are set before registerListeners because presenter callbacks read
     * roomUser and the helpers.
     */
    public final void initRoom() {
        TagRegistry.getInstance().addTag("room");
        ComboFlyManager.getInstance().addListener(this);
        FloatWindowSetting.getInstance().enable();

        initRoomUser();
        initViews();
        registerListeners();
    }

    /**
     * Removes the "room" tag added in initRoom, reports time spent, then tells the connection to
     * leave before destroying it.
     */
    public void leaveChatRoom(boolean z) {
        TagRegistry.getInstance().removeTag("room");
        reportRoomDuration();
        if (this.roomConnection != null) {
            this.roomConnection.onLeaveRoom(z);
            this.roomConnection.destroy();
        }
    }

    public void minimize() {
        if (getShowDialogActivity() != null) {
            getShowDialogActivity().checkFloatPermission();
        }
    }

    public void muteChatroom() {
        if (actionViewHelper != null) {
            actionViewHelper.muteRoomSound();
        }
    }

    /**
     * After clearing the reference, getShowDialogActivity returns null until setRoomActivity is
     * called; the view is also detached from its parent.
     */
    public void onActivityDestroy() {
        this.activityRef.clear();
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    public boolean onBackPressed() {
        return this.msgViewHelper.onBackPressed();
    }

    /**
     * All cleanup runs in one try block: a throw stops the remaining steps and is only printed.
     * The seat timer is stopped first so its duration is reported before the user cache is
     * cleared.
     */
    public void onDestroy() {
        try {
            stopSeatTimer();
            MusicMixPlayer.getInstance().stop();
            RtcEngineHelper.destroyEngine();
            this.chatRoomPresenter.destroy();
            this.modeView.onDestroy();
            if (this.rankDialog != null) {
                this.rankDialog.dismissAllowingStateLoss();
                this.rankDialog = null;
            }
            this.flowHelper.stop(getContext());
            ComboFlyManager.getInstance().removeListener(this);
            if (this.giftImageView != null) {
                this.giftImageView.stopAnimation();
                this.giftImageView.setImageDrawable(null);
            }
            if (this.carImageView != null) {
                this.carImageView.stopAnimation();
                this.carImageView.setImageDrawable(null);
            }
            this.micHelper.unbind();
            ChatUserCache.getInstance().clearAll();
        }
        catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void onMiniSize() {
    }

    /**
     * In game mode the game's engine switch is turned off here and back on in onUnMuteRoom.
     */
    public void onMuteRoom() {
        ChatManager.getInstance().createSoundEffects().setSpeakerEnabled(true);
        ChatMode chatMode = this.modeView;
        if (chatMode instanceof GameChatMode) {
            ((GameChatMode) chatMode).setEngineSwitch(false);
        }
    }

    public void onPickImage(Uri uri) {
        this.msgViewHelper.onPickImage(uri);
    }

    /**
     * Resets sound effects and, in game mode, resumes the browser that onStop stopped.
     */
    public void onResume() {
        ChatManager.getInstance().createSoundEffects().reset();
        if (modeView instanceof GameChatMode) {
            ((GameChatMode) modeView).resumeBrowser();
        }
    }

    public void onStop() {
        if (modeView instanceof GameChatMode) {
            ((GameChatMode) modeView).stopBrowser();
        }
    }

    public void onUnMuteRoom() {
        ChatManager.getInstance().createSoundEffects().setSpeakerEnabled(false);
        if (this.modeView instanceof GameChatMode) {
            ((GameChatMode) this.modeView).setEngineSwitch(true);
        }
    }

    /**
     * An empty or null list is ignored. If the local user is seated, their entry's isNoble flag,
     * found by findSeatIndex, sets the mic icon and mute state, and the seat timer starts. A
     * non-host off the seat is muted and the timer stops; a host off the seat keeps the mic as it
     * is.
     */
    public final void onUpdateSeatUsers(List<ChatUser> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        this.dialogController.getSeatPanel().updateHostDialogUsers(list);
        this.dialogController.getSeatPanel().refreshSeatState();
        ChatUserCache.getInstance().addUsers(list);
        if (isMeOnSeat()) {
            // Take over the seat's mic state for the local user
            boolean seatEnabled = list.get(this.modeView.getStateHelper().findSeatIndex(this.roomUser.id)).isNoble;
            this.roomUser.isNoble = seatEnabled;
            setBottomMicroIcon(seatEnabled);
            if (seatEnabled) {
                ChatManager.getInstance().createSoundEffects().unmuteMic();
            }
            else {
                ChatManager.getInstance().createSoundEffects().muteMic();
            }
            startSeatTimer();
            this.msgViewHelper.removeTipsMsg(4);
        }
        else if (!isRoomHost()) {
            this.actionViewHelper.hideMicAndEmojiButtons();
            ChatManager.getInstance().createSoundEffects().muteMic();
            stopSeatTimer();
        }
        this.chatInfoViewHelper.updateGameEntryVisibility();
        this.micViewHelper.refreshMusicButton();
    }

    /**
     * Presenters get this view as their callback target, then contributed coins are requested for
     * the room.
     */
    public void registerListeners() {
        this.chatRoomPresenter.init(getContext(), this);
        this.roomConnection.init(getContext(), this);

        this.chatRoomPresenter.loadContributedCoins(getRoomId());
    }

    public void setBottomMicroIcon(boolean z) {
        this.actionViewHelper.setMicIcon(z, false);
    }

    public void setMicInvite(boolean z) {
        this.micInvite = z;
    }

    /**
     * Replaces the weak reference, so dialogs work again after onActivityDestroy.
     */
    public void setRoomActivity(ChatRoomActivity chatRoomActivity) {
        this.activityRef = new WeakReference<>(chatRoomActivity);
    }

    public void showDetailDialog(ChatUser chatUser) {
        this.showDetailDialog(chatUser, true);
    }

    /**
     * Add-friend is offered only when flag is true and the local user is a broadcaster or owner;
     * follow is hidden when either user is a group user. Example: flag true, local user seated,
     * neither a group user gives add-friend and follow both true.
     */
    public void showDetailDialog(ChatUser chatUser, boolean flag) {
        if (chatUser != null && getShowDialogActivity() != null) {
            try {
                boolean flag2 = flag && (isMeBroadcaster() || isRoomOwner());
                boolean flag3 = ChatUserHolder.isGroupUser(roomUser) || ChatUserHolder.isGroupUser(chatUser);
                UserDetailLauncher.Builder builder = new UserDetailLauncher.Builder();
                builder.setCanShowFollow(flag3 ? false : true);
                builder.setCanAddFriend(flag2);
                builder.setRoomId(getRoomId());
                builder.setOtherProfile(chatUser);
                builder.setMyProfile(roomUser);
                builder.setImHost(isImHost());
                builder.setUserOnSeat(modeView.getStateHelper().isUserOnSeat(chatUser));
                builder.build().show(getShowDialogActivity().getSupportFragmentManager(), "DETAIL");
                EventTracker.chatroomClickProfile(chatUser.gender, flag2, chatUser.id, getRoomId());
            }
            catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Shows the header panel's invite dialog.
     */
    public void showExitDialog() {
        if (this.dialogController != null) {
            this.dialogController.getHeaderPanel().showInviteDialog();
        }
    }

    public boolean showGiftToUser() {
        return true;
    }

    public void showNotificationDialog() {
        ChatRoomActivity showDialogActivity = getShowDialogActivity();
        if (showDialogActivity != null) {
            RoomNotificationDialog.show(showDialogActivity, this.chatRoom.pinnedTag);
        }
    }

    /**
     * Shows the header panel's leave dialog with the given listener.
     */
    public void showOpenPushDialog(View.OnClickListener onClickListener) {
        if (this.dialogController != null) {
            this.dialogController.getHeaderPanel().showLeaveDialog(onClickListener);
        }
    }

    public void showPendingInviteSeatDialog() {
        this.dialogController.getMicPanel().retryPendingInvite();
    }

    /**
     * Reuses the cached dialog when it is not added, creates one when none exists, and only logs
     * the click when it is already added. The dismiss listener clears the cache so the next call
     * builds a new dialog.
     */
    public void showRankDialog() {
        ChatRoomActivity activity = getShowDialogActivity();
        if (activity != null && !activity.isFinishing()) {
            if (this.rankDialog != null && !this.rankDialog.isAdded()) {
                TalriLixDialogLauncher.getInstance().showFragment(rankDialog, activity);
            }
            else if (this.rankDialog == null) {
                this.rankDialog = TalriLixDialogLauncher.getInstance().showRankDialog(activity, getRoomId());
            }
            EventTracker.clickBillboardInRoom(this.rankDialog.getRankType(), getRoomId());
            if (this.rankDialog.getDialog() != null) {
                this.rankDialog.getDialog().setOnDismissListener(dialogInterface -> rankDialog = null);
            }
        }
    }

    /**
     * Takes the host and seat list from the old mode before destroying it, builds the opposite
     * mode in the same container, rebinds the host and refills seats in mic mode. Other helpers
     * then switch, locale updates and a "hide" TextContent is posted.
     */
    public void switchMode() {
        ChatUser chatUser = null;
        List<ChatUserWrapper> list = null;
        if (this.modeView != null) {
            chatUser = this.modeView.getPanelHelper().getSeatUser();
            list = this.modeView.getStateHelper().getSeatList();
            this.modeView.onDestroy();
        }
        this.modeView = ChatModeFactory.getInstance().createOppositeMode(this);
        this.modeView.createView((ViewGroup) findViewById(R.id.ll_chat_content_view));
        if (chatUser != null) {
            this.modeView.getPanelHelper().bindUser(this, chatUser);
        }
        if (list != null && modeView instanceof MicChatMode) {
            ((MicChatMode) this.modeView).fillEmptySeats(list);
        }
        this.luckyWheelViewHelper.switchMode();
        this.msgViewHelper.switchMode();
        this.actionViewHelper.switchMode();
        this.battleViewHelper.switchMode();
        if (getShowDialogActivity() != null) {
            LocaleHelper.updateLocale(getShowDialogActivity(), ChatUserHolder.getInstance().getCurrentUserId());
        }
        de.greenrobot.event.EventBus.getDefault().post(new TextContent("hide"));
    }

    public void unmuteChatroom() {
        if (actionViewHelper != null) {
            actionViewHelper.restoreSound();
        }
    }

    public void updateRoomExp(ChatRoomExp chatRoomExp) {
        this.roomExp = chatRoomExp;
    }

    /**
     * Refreshes backgrounds and animations across the header, mode, message list, lucky wheel,
     * banner and pocket views.
     */
    public void updateSvga() {
        this.topViewHelper.refreshBackground();
        this.modeView.release();
        this.msgViewHelper.notifyDataSetChanged();
        this.luckyWheelViewHelper.setSwitchWaiting();
        if (this.modeView.getPanelHelper() instanceof GiftCounterSeat) {
            ((GiftCounterSeat) this.modeView.getPanelHelper()).refreshBanner();
        }
        this.drasaFenViewHelper.playPocketAnimation();
    }

    /**
     * Reports only a running session and resets it to 0 so a second call reports nothing. Example:
     * started at 5000, stopped at 65000 reports 60000 ms.
     */
    public final void stopSeatTimer() {
        if (this.seatStartTime > 0) {
            EventTracker.chatroomLeaveQueue(System.currentTimeMillis() - this.seatStartTime, roomUser.gender, getRoomId(), "guest");
            this.seatStartTime = 0;
        }
    }

    /**
     * Starts only when no session runs, so repeated seat updates keep the first start time and
     * report the queue success once.
     */
    public final void startSeatTimer() {
        if (this.seatStartTime <= 0) {
            this.seatStartTime = System.currentTimeMillis();
            EventTracker.chatroomQueueSuccess(this.dialogController.getSeatPanel().getAudienceDurationMillis(), this.micInvite, this.roomUser.gender, getRoomId(), getRoomUser().getPropsInfo().icon, "guest");
        }
    }
}
