/*
 * Mic mode for a chat room. Seats come from a GiftCounterSeat view helper and a SeatListPresenter
 * list helper, and three overlays (PK battle, party time, guarder) are bound and unbound with
 * them. Plain mic, gift-count and PK updates all go through applySeats with different flags and
 * then pass the users to the room view. Gift-count and PK updates also feed their overlays. Plain
 * mic updates are dropped while the room is playing or recording.
 */
package app.chatroom.mode;

import android.view.View;
import android.view.ViewGroup;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.chat.chatroom.view.protector.ChatRoomGuarderHelper;
import com.brivotec.domain.ChatRoomGame;
import com.brivotec.domain.ChatUser;

import app.chatroom.base.PartyTimeOverlay;
import app.chatroom.base.PkBattleOverlay;
import app.chatroom.model.BattleInfo;
import app.chatroom.model.ChatUserWrapper;
import app.chatroom.model.LeaderboardState;
import app.chatroom.seat.GiftCounterSeat;
import app.chatroom.seat2.SeatListPresenter;
import app.gift.combo.ComboFlyManager;
import app.gift.combo.DefaultComboShower;

import java.util.Collections;
import java.util.List;

public class MicChatMode extends BaseChatMode<GiftCounterSeat, SeatListPresenter> {
    public PkBattleOverlay micSeatHelper = new PkBattleOverlay();
    public PartyTimeOverlay giftCounter = new PartyTimeOverlay();
    public ChatRoomGuarderHelper guarderHelper = new ChatRoomGuarderHelper();

    public MicChatMode(ChatRoomView chatRoomView) {
        this(new GiftCounterSeat(), new SeatListPresenter(), chatRoomView);
    }

    public MicChatMode(GiftCounterSeat seat, SeatListPresenter seatList, ChatRoomView chatRoomView) {
        super(seat, seatList, chatRoomView, 1);
        // Mic mode gets a chat game from ChatRoomGame.createChatGame instead of the room's game.
        // It installs the default combo display in place of any game-mode one.
        this.game = ChatRoomGame.createChatGame();
        ComboFlyManager.getInstance().clear();
        ComboFlyManager.getInstance().setShower(new DefaultComboShower());
    }

    @Override
    public boolean isAvailable() {
        return this.stateHelper.hasRequiredSeatPattern();
    }

    /**
     * The base first unbinds the two seat helpers, then the three overlays are unbound.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.micSeatHelper.unbindView();
        this.giftCounter.unbindView();
        this.guarderHelper.unbindView();
    }

    @Override
    public void onStart() {
        this.stateHelper.takeSofa();
    }

    @Override
    public void setMicState(boolean open, boolean enable) {
        this.stateHelper.applySeatFlags(open, enable);
    }

    @Override
    public int getGiftCounterMode() {
        return this.giftCounter.getEventType();
    }

    @Override
    public void onHide() {
        this.uiHelper.updateGiftCounterVisibility();
    }

    /**
     * Clears the parent, inflates the mic layout and binds all five helpers to the room view;
     * onDestroy unbinds each of them.
     */
    @Override
    public View createView(ViewGroup parentView) {
        parentView.removeAllViews();
        View view = View.inflate(parentView.getContext(), R.layout.chat_part_chat_mode_layout, parentView);
        this.uiHelper.bindView(this.chatRoomView);
        this.stateHelper.bindView(this.chatRoomView);
        this.micSeatHelper.bindView(this.chatRoomView);
        this.giftCounter.bindView(this.chatRoomView);
        this.guarderHelper.bindView(this.chatRoomView);
        return view;
    }

    @Override
    public void release() {
        this.uiHelper.refreshSeatFrame();
        this.stateHelper.refreshSeatHolders();
        this.micSeatHelper.pauseEffect();
    }

    @Override
    public void onRefresh() {
        this.stateHelper.syncSeatRoomValue();
    }


    @Override
    public void onGuarderUpdate(String guarderId, ChatUser guarder) {
        this.guarderHelper.setupData(guarderId, guarder);
    }

    @Override
    public void onUpdateGiftCountInfo(List<ChatUser> chatUsers, List<ChatUserWrapper> userWrappers, LeaderboardState state) {
        this.stateHelper.applySeats(userWrappers, false, true);
        this.chatRoomView.onUpdateSeatUsers(chatUsers);
        this.giftCounter.setEvent(state);
    }

    /**
     * Updates that arrive while isPlaying or isRecording is set are discarded, not queued.
     */
    @Override
    public void onUpdateMicUsers(List<ChatUser> chatUsers, List<ChatUserWrapper> userWrappers) {
        if (!this.getChatRoom().isPlaying && !this.getChatRoom().isRecording) {
            this.stateHelper.applySeats(userWrappers, false, false);
            this.chatRoomView.onUpdateSeatUsers(chatUsers);
        }

    }


    @Override
    public void onUpdatePkInfo(List<ChatUser> chatUsers, List<ChatUserWrapper> userWrappers, BattleInfo battleInfo) {

        this.stateHelper.applySeats(userWrappers, true, false);
        this.chatRoomView.onUpdateSeatUsers(chatUsers);
        this.micSeatHelper.onPkStatus(battleInfo);
    }

    // Pads the list with empty seats up to eight entries
    public void fillEmptySeats(List<ChatUserWrapper> userWrappers) {
        int cnt = 8 - userWrappers.size();
        for (int i = 0; i < cnt; i++) {
            userWrappers.add(new ChatUserWrapper(null));
        }
        this.onUpdateMicUsers(Collections.emptyList(), userWrappers);
    }
}
