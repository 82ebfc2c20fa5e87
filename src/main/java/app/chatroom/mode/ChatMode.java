/*
 * Contract the chat room uses to drive its seat area without knowing which mode is active. The
 * implementations here are MicChatMode, mode 1, and GameChatMode, mode 2. It covers building the
 * mode's view, lifecycle callbacks, mic state, and seat and gift updates pushed from the room. It
 * also gives access to the two seat helpers and the current game.
 */
package app.chatroom.mode;

import android.view.View;
import android.view.ViewGroup;

import com.brivotec.domain.ChatRoomGame;
import com.brivotec.domain.ChatUser;

import e.u.d0.message.Range;
import app.chatroom.model.BattleInfo;
import app.chatroom.model.ChatUserWrapper;
import app.chatroom.model.LeaderboardState;
import app.chatroom.seat.SeatView;
import app.chatroom.seat2.SeatListBase;

import java.util.List;

public interface ChatMode<H extends SeatView, S extends SeatListBase> {

    boolean isAvailable();

    void release();

    void onStart();

    void onRefresh();

    void onHide();

    void onDestroy();

    void setMicState(boolean enable, boolean break_parameter);

    int getMode();

    boolean isGameMode();

    boolean isMicMode();

    void handleTipAction();

    int getTopMargin();

    /**
     * Both implementations remove every existing child of parentView before inflating their own
     * layout into it.
     */
    View createView(ViewGroup parentView);

    H getPanelHelper();

    S getStateHelper();

    void updateGiftCounter(Range[] users, int gold, boolean first_Parameter, ChatUser meUser, String userId);

    int getGiftCounterMode();

    ChatRoomGame getGame();

    void onGuarderUpdate(String guarderId, ChatUser chatUser);

    void onUpdateMicUsers(List<ChatUser> chatUsers, List<ChatUserWrapper> chatUserWrappers);

    void onUpdateGiftCountInfo(List<ChatUser> chatUsers, List<ChatUserWrapper> chatUserWrappers, LeaderboardState leaderboardState);

    void onUpdatePkInfo(List<ChatUser> chatUsers, List<ChatUserWrapper> chatUserWrappers, BattleInfo battleInfo);

}
