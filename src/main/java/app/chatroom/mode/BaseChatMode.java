/*
 * Shared base for the room's seat modes: it holds a seat view helper, a seat list helper, the room
 * view and a mode number, where 1 means mic mode and 2 game mode. Most lifecycle and update hooks
 * are empty here and are filled in by subclasses. onDestroy unbinds both helpers.
 * updateGiftCounter routes gift ranges either to a ripple pulse or to a seat avatar refresh.
 */
package app.chatroom.mode;

import androidx.annotation.NonNull;

import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatRoomGame;
import com.brivotec.domain.ChatUser;

import e.u.d0.message.Range;
import app.chat.room.util.ViewPulse;
import app.chatroom.main.presenter.ChatUserCache;
import app.chatroom.model.BattleInfo;
import app.chatroom.model.ChatUserWrapper;
import app.chatroom.model.LeaderboardState;
import app.push.model.EventMessage;
import app.chatroom.seat.SeatView;
import app.chatroom.seat2.SeatListBase;

import java.util.List;

public abstract class BaseChatMode<H extends SeatView, S extends SeatListBase> implements
        ChatMode<H, S> {
    public final H uiHelper;
    public final S stateHelper;
    public final ChatRoomView chatRoomView;
    /**
     * Game shown by the mode. Subclasses set it; it stays null until they do.
     */
    public ChatRoomGame game;
    public final int modeType;

    public BaseChatMode(H h, S seatState, @NonNull ChatRoomView chatRoomView, int modeType) {
        this.uiHelper = h;
        this.stateHelper = seatState;
        this.chatRoomView = chatRoomView;
        this.modeType = modeType;
    }

    /**
     * Subclasses must override this to report true; GameChatMode does not, so it reports false.
     */
    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void release() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onHide() {
    }

    /**
     * Subclasses that bind more helpers call this first and unbind their own afterwards.
     */
    @Override
    public void onDestroy() {
        this.stateHelper.unbindView();
        this.uiHelper.unbindView();
    }

    @Override
    public void setMicState(boolean open, boolean enable) {
    }

    @Override
    public int getMode() {
        return this.modeType;
    }

    @Override
    public boolean isGameMode() {
        return 2 == this.getMode();
    }

    @Override
    public boolean isMicMode() {
        return 1 == this.getMode();
    }

    /**
     * The room's fourth tip asks the user onto a seat: it opens the seat request, as a tap on the
     * seats does.
     */
    @Override
    public void handleTipAction() {
        de.greenrobot.event.EventBus.getDefault().post(new EventMessage(2));
    }

    /**
     * Where the floating message list starts below the top bar: right under it, over the seats.
     */
    @Override
    public int getTopMargin() {
        return 0;
    }

    @Override
    public H getPanelHelper() {
        return this.uiHelper;
    }

    @Override
    public S getStateHelper() {
        return this.stateHelper;
    }

    @Override
    public ChatRoomGame getGame() {
        return this.game;
    }

    @Override
    public void onGuarderUpdate(String guarderId, ChatUser guarder) {
    }

    @Override
    public void onUpdateGiftCountInfo(List<ChatUser> chatUsers, List<ChatUserWrapper> userWrappers, LeaderboardState state) {
    }

    @Override
    public void onUpdatePkInfo(List<ChatUser> chatUsers, List<ChatUserWrapper> userWrappers, BattleInfo battleInfo) {
    }

    @Override
    public int getGiftCounterMode() {
        return 0;
    }

    /**
     * Walks the ranges in order and stops at the first one whose end is zero or less, so the array
     * may be longer than its used part. A start of 0 stands for the passed user: with isTeam the
     * ripple pulses for that user, otherwise that user's seat avatar refreshes. Any other start is
     * read as a user id. If it equals currentId, the ripple pulses with that user from
     * ChatUserCache; otherwise that id's avatar refreshes. Example: with currentId "42", ranges
     * (42,3), (7,1), (0,0) pulse for user 42, refresh user 7, then stop.
     */
    @Override
    public void updateGiftCounter(Range[] ranges, int size, boolean isTeam, ChatUser user, String currentId) {
        for (Range range : ranges) {
            if (range.end <= 0) {
                break;
            }

            if (range.start == 0) {
                if (isTeam) {
                    ViewPulse.startPulse(uiHelper.getRippleView(), user);
                } else {
                    stateHelper.refreshSeatAvatar(user.id);
                }

                continue;
            }
            String seatId = String.valueOf(range.start);
            if (seatId.equals(currentId)) {
                ChatUser cachedUser = ChatUserCache.getInstance().getUserById(seatId);
                ViewPulse.startPulse(uiHelper.getRippleView(), cachedUser);
            } else {
                stateHelper.refreshSeatAvatar(seatId);
            }
        }
    }

    /**
     * The room is read from the view on every call and never cached here.
     */
    public ChatRoom getChatRoom() {
        return this.chatRoomView.getChatRoomObj();
    }
}
