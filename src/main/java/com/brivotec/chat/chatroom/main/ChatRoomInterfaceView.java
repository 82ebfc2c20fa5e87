/*
 * Contract through which the chat room's presenter drives the room screen. A few getters expose
 * the room, its id, the entry position, the users on seats, the user's seat position and host
 * status. The many on* callbacks push room events into the view, such as seat and mic changes,
 * gifts, friend actions, messages, lucky wheel, battles, membership and room updates. It extends
 * LoadingMvpView, so implementers also carry that loading API.
 */
package com.brivotec.chat.chatroom.main;

import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatUser;
import com.brivotec.domain.Wish;
import com.simple.mvp.views.LoadingMvpView;

import app.message.model.ChatMessage;
import app.chatroom.model.BattleInfo;
import app.chatroom.model.ChatUserWrapper;
import app.chatroom.model.LeaderboardState;
import app.chatroom.model.MicSeatInfo;
import app.chatroom.model.RoomPanelData;
import app.chatroom.model.TreasureBox;
import app.chatroom.rewardgift.GiftMessage;
import app.gift.model.GiftInfo;

import java.util.List;

public interface ChatRoomInterfaceView extends LoadingMvpView {
    void exitRoom();

    ChatRoom getChatRoomObj();

    String getEnterPos();

    List<ChatUser> getOnSeatUsers();

    String getRoomId();

    int getSeatPos();

    boolean isRoomHost();

    void onAddHostCandidate(ChatUser chatUser);

    void onApproveFriends(ChatUser chatUser);

    void onConfirmMicInvite(ChatUser chatUser);

    void onExpLevelUpgrade(int level);

    void onExpUpdate(int exp);

    void onFetchRoomContributedCoins(long coins);

    void onGotWish(ChatUser chatUser, Wish wish);

    void onGuarderUpdate(String guarderId, ChatUser chatUser);

    void onHostLeave(ChatUser chatUser);

    void onHostTakePlaceReminder();

    /**
     * Receives the seat position together with the level and experience values after joining.
     */
    void onJoinRoomSuccess(int seatPos, int level, int exp);

    void onLuckNumber(ChatUser chatUser, int number);

    /**
     * Carries an action string with a MicSeatInfo, the same seat type the lucky-wheel status view
     * receives.
     */
    void onLuckyWheel(String action, MicSeatInfo micSeatInfo);

    void onMakeFriends(ChatUser fromUser, ChatUser toUser);

    void onMicApply(ChatUser chatUser);

    void onMicGiveUp(ChatUser chatUser);

    void onMicInvite(ChatUser chatUser);

    void onMicInviteV2(ChatUser chatUser, int seatIndex);

    void onMicTurnOff(ChatUser chatUser);

    void onNewDanmakuMessage(RoomPanelData roomPanelData);

    /**
     * The notify flag is passed alongside each new panel entry.
     */
    void onNewMessage(RoomPanelData roomPanelData, boolean notify);

    void onNewUserJoin(ChatUser chatUser);

    void onOffline();

    void onPrizeBox(TreasureBox treasureBox);

    void onReceiveGift(GiftMessage giftMessage);

    void onDrasaFenReceive(ChatUser sender, ChatUser receiver);

    void onDrasaFenSend(ChatUser chatUser);

    void onRefuseFriends(ChatUser chatUser);

    void onRemoveHostCandidate(ChatUser chatUser);

    void onRequestFriends(ChatUser chatUser);

    void onRewardGift(GiftInfo giftInfo, String from);

    void onRocketGift(ChatUser chatUser, GiftInfo giftInfo);

    void onRoomFull();

    void onUpdateAdmin(ChatUser chatUser);

    void onUpdateAllUsers(List<ChatUser> users);

    /**
     * Gift counts arrive as a user list, a wrapper list and a LeaderboardState in one call.
     */
    void onUpdateGiftCountInfo(List<ChatUser> users, List<ChatUserWrapper> wrappers, LeaderboardState leaderboardState);

    void onUpdateHost(ChatUser chatUser, boolean isHost);

    void onUpdateHostUser(ChatUser chatUser);

    void onUpdateMicApplyUsers(List<ChatUser> users);

    void onUpdateMicUsers(List<ChatUser> users, List<ChatUserWrapper> wrappers);

    void onUpdateOnlineCount(int count);

    void onUpdateOwnerUser(ChatUser chatUser);

    /**
     * Battle updates pair the user and wrapper lists with a BattleInfo, shaped like the gift-count
     * update.
     */
    void onUpdatePkInfo(List<ChatUser> users, List<ChatUserWrapper> wrappers, BattleInfo battleInfo);

    void onUpdateRoomBattle(ChatMessage chatMessage);

    void onUpdateRoomInfo(ChatRoom chatRoom);

    void onUserKickMic(ChatUser chatUser);

    void onUserLeave(ChatUser chatUser, boolean isOnSeat);

    void onUserRemoved(ChatUser chatUser, String reason);

    void switchRoomMode(String mode, List<String> params, boolean fromServer);
}
