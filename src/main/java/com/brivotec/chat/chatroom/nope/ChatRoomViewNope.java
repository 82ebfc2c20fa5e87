/*
 * A ChatRoomView that can be built with no live room. The constructor passes the app context, a
 * fresh ChatRoom and a fixed name to the superclass. Query methods return new empty objects on
 * each call, and event callbacks have empty bodies, so code holding a room view can call these
 * overrides with no room open.
 */
package com.brivotec.chat.chatroom.nope;

import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatUser;

import app.core.ui.context.AppContextHolder;
import app.chatroom.base.BottomBarSection;
import app.chatroom.rewardgift.GiftMessage;
import app.chatroom.mode.ChatMode;
import app.chatroom.mode.MicChatMode;
import app.chatroom.model.LeaderboardState;
import app.chatroom.model.RoomPanelData;
import app.chatroom.model.BattleInfo;
import app.chatroom.model.ChatUserWrapper;
import app.gift.model.GiftInfo;
import e.u.d0.message.Range;

import java.util.ArrayList;
import java.util.List;

// Null-object room view: every callback is ignored.
public class ChatRoomViewNope extends ChatRoomView {

    /**
     * Passes null as the first superclass argument, so superclass code that reads it gets null.
     */
    public ChatRoomViewNope(){
        super(null, AppContextHolder.getAppContext(), new ChatRoom(), "nope");
    }

    /**
     * Returns a new ChatRoom on every call, so changes made to one result are not seen by the next
     * caller, and it is not the instance given to the constructor.
     */
    @Override
    public ChatRoom getChatRoomObj() {
        return new ChatRoom();
    }

    /**
     * Each call builds a new MicChatMode bound to this view, so callers never share a mode
     * instance.
     */
    @Override
    public ChatMode getModeView() {
        return new MicChatMode(this);
    }

    /**
     * Each call gives a new default BottomBarSection, and no state is kept between calls.
     */
    @Override
    public BottomBarSection getActionViewHelper() {
        return new BottomBarSection();
    }

    @Override
    public void onMicTurnOff(ChatUser sender) {

    }

    @Override
    public void onUpdateMicUsers(List<ChatUser> micUsers, List<ChatUserWrapper> allSeats) {
    }

    @Override
    public void onMicApply(ChatUser user) {

    }

    @Override
    public void onMicInvite(ChatUser user) {

    }

    @Override
    public void onConfirmMicInvite(ChatUser user) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dimissLoading() {

    }

    @Override
    public void onNewUserJoin(ChatUser user) {

    }

    @Override
    public void onUserLeave(ChatUser user, boolean isManual) {

    }

    @Override
    public void onMicGiveUp(ChatUser user) {

    }

    @Override
    public void onHostLeave(ChatUser user) {

    }

    @Override
    public void onUpdateAdmin(ChatUser admin) {

    }

    @Override
    public void onUpdateHost(ChatUser hostUser, boolean isWin) {

    }

    @Override
    public void onUpdateOwnerUser(ChatUser ownerUser) {

    }

    @Override
    public void onUpdateHostUser(ChatUser hostUser) {

    }

    @Override
    public void onUpdateRoomInfo(ChatRoom chatRoom) {

    }

    @Override
    public void onUpdateOnlineCount(int count) {

    }

    @Override
    public void onUpdateAllUsers(List<ChatUser> allUsers) {

    }

    @Override
    public void onNewMessage(RoomPanelData newMessage, boolean executeRefreshroomInfo) {

    }

    @Override
    public void onRequestFriends(ChatUser user) {

    }

    @Override
    public void onRefuseFriends(ChatUser user) {

    }

    @Override
    public void onMakeFriends(ChatUser requestUser, ChatUser approachUser) {

    }

    @Override
    public void onApproveFriends(ChatUser user) {

    }

    /**
     * Speaker volumes and the total volume are dropped without being read.
     */
    @Override
    public void onAudioVolumeIndication(Range[] speakerVolumes, int totalVolume) {

    }

    /**
     * Delegates to getOnMicUsers, so this is empty too.
     */
    @Override
    public List<ChatUser> getOnMicUsersExceptMe(){
        return getOnMicUsers();
    }

    /**
     * A fresh list with capacity 0 on each call; a caller can add to it without affecting later
     * calls.
     */
    @Override
    public List<ChatUser> getOnMicUsers() {
        return new ArrayList<>(0);
    }


    /**
     * Also empty and newly created on each call, like getOnMicUsers.
     */
    @Override
    public List<ChatUser> getOnSeatUsers() {
        return new ArrayList<>();
    }

    @Override
    public void onFetchRoomContributedCoins(long totalCoins) {

    }

    @Override
    public void onReceiveGift(GiftMessage giftMessage) {

    }

    @Override
    public void onRewardGift(GiftInfo giftInfo, String message) {

    }

    @Override
    public void onUpdateGiftCountInfo(List<ChatUser> audienceUsers, List<ChatUserWrapper> allSeatsBalance, LeaderboardState leaderboardState) {

    }

    @Override
    public void onUpdatePkInfo(List<ChatUser> audienceUsers, List<ChatUserWrapper> allSeatsBalance, BattleInfo battleInfo) {

    }

    @Override
    public void onLuckNumber(ChatUser sender, int luckNumber) {

    }

    @Override
    public void onUpdateMicApplyUsers(List<ChatUser> applyMicUsers) {

    }

    @Override
    public void onUserKickMic(ChatUser user) {

    }

    @Override
    public void onUserRemoved(ChatUser user, String reason) {

    }
}
