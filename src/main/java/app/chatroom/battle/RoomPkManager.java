/*
 * Coordinates the room PK flow for a chat room screen. While bound to a view it listens on the
 * event bus, and battle events update process-wide static flags. A PK menu click becomes a toast,
 * the create-battle dialog or a call to the attached listener, depending on the room's battle
 * info. The flags are static, so they outlive a view binding, and only reset clears them. Call
 * attach before any event can arrive, since the handlers read the bound view, and call unbindView
 * to unregister and drop the listener.
 */
package app.chatroom.battle;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.battle.room.create.RoomBattleCreatorDialogFragment;
import com.brivotec.chat.chatroom.dialog.BaseRoomBottomDialog;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.ChatRoom;

import app.chatroom.base.RoomSection;
import app.chat.analytics.EventTracker;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;

public final class RoomPkManager extends RoomSection {
    /**
     * Set by a battle_created event; startPkOrWait forwards to the listener only once this is
     * true.
     */
    public static boolean battleCreated;
    public static boolean matchCancelled;
    public static boolean pkInviteSent;
    public static PkCloseListener listener;
    public static final RoomPkManager INSTANCE = new RoomPkManager();
    /**
     * Mode from the last battle_created event, reported with each PK request; empty after reset.
     */
    public static String machMode = "";

    public interface PkCloseListener {
        void onPkRequested();
    }

    @Override
    public void bindView(ChatRoomView chatRoomView) {
        super.bindView(chatRoomView);
        // Registration lets onEventMainThread receive BattleEvent posts; binding twice without an
        // unbind would register the same instance again.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    public final void attach(ChatRoomView chatRoomView, PkCloseListener pkCloseListener) {
        // The listener is stored before binding, so it is in place before any event can be
        // delivered.
        listener = pkCloseListener;
        bindView(chatRoomView);
    }

    @Override
    public void unbindView() {
        super.unbindView();
        listener = null;
        // Unregistering stops delivery while no view is bound, so the handlers don't run against a
        // missing view.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    public final void showCreateBattleDialog() {
        // Needs both a host activity, for its fragment manager, and a room, for its id; otherwise
        // nothing is shown.
        if (getChatRoomView().getShowDialogActivity() != null && getChatRoomView().getChatRoomObj() != null) {
            RoomBattleCreatorDialogFragment.RoomBattleCreatorCompanion roomBattleCreatorCompanion = RoomBattleCreatorDialogFragment.Companion;
            ChatRoomView chatRoomView = getChatRoomView();
            String roomId = chatRoomView.getChatRoomObj().roomId;
            BaseRoomBottomDialog dialog = roomBattleCreatorCompanion.newInstance(roomId);
            ChatRoomView chatRoomView2 = getChatRoomView();
            FragmentActivity showDialogActivity = chatRoomView2.getShowDialogActivity();
            dialog.show(showDialogActivity.getSupportFragmentManager(), "");
        }
    }

    public final boolean isPkInviteSent() {
        return pkInviteSent;
    }

    public final void setPkInviteSent(boolean sent) {
        pkInviteSent = sent;
    }

    public final boolean isMatchCancelled() {
        return matchCancelled;
    }

    /**
     * Reports a PK request made through a room invite, with its reason.
     */
    public final void sendRoomInvite(String reason, String inviteRoomId) {
        reportPkInvite(false, reason, inviteRoomId);
    }

    /**
     * Reports a direct PK request by room id, with an empty reason.
     */
    public final void sendInviteWithId(String inviteRoomId) {
        reportPkInvite(true, "", inviteRoomId);
    }

    /**
     * Gathers the user type, the saved duration (default 5), the last match mode and the current
     * room id, and passes them with the invited room id to the analytics tracker.
     */
    public final void reportPkInvite(boolean direct, String reason, String inviteRoomId) {
        ChatRoomView chatRoomView = getChatRoomView();
        String roomUserType = chatRoomView.getRoomUserType();
        BattleSettings.BattleSettingsCompanion companion = BattleSettings.Companion;
        int duration = companion.getInstance().getDuration();
        String mode = machMode;
        ChatRoomView chatRoomView2 = getChatRoomView();
        EventTracker.roomPkRequest(direct, reason, roomUserType, duration, mode, chatRoomView2.getRoomId(), inviteRoomId);
    }

    // Subscriber method; the event bus finds it by its name
    public final void onEventMainThread(BattleEvent battleEvent) {
        // A null event or a null type is ignored.
        String type = battleEvent != null ? battleEvent.getType() : null;
        if (type != null) {
            // String switch written as a hash check followed by equals; an unmatched type, or a
            // matching hash whose text differs, does nothing.
            int hashCode = type.hashCode();
            if (hashCode != -2145331864) {
                if (hashCode != 579223137) {
                    if (hashCode == 1933520120 && type.equals("match_cancel_success")) {
                        // Only this flag is set here, and it stays true until reset.
                        matchCancelled = true;
                    }
                } else if (type.equals("battle_created")) {
                    onBattleCreated(battleEvent);
                }
            } else if (type.equals("on_room_pk_menu_click")) {
                onPkMenuClick();
            }
        }
    }

    public final void onBattleCreated(BattleEvent battleEvent) {
        battleCreated = true;
        machMode = battleEvent.getMachMode();
    }

    public final void reset() {
        battleCreated = false;
        machMode = "";
        matchCancelled = false;
        pkInviteSent = false;
    }

    public final void onPkMenuClick() {
        ChatRoomView chatRoomView = getChatRoomView();
        if (chatRoomView.getChatRoomObj() != null) {
            ChatRoomView chatRoomView2 = getChatRoomView();
            ChatRoom chatRoomObj = chatRoomView2.getChatRoomObj();
            // When battles are disabled for the room, a tip is shown if a host activity exists;
            // either way the click stops here.
            if (!chatRoomObj.getBattleInfo().isEnable()) {
                ChatRoomView chatRoomView3 = getChatRoomView();
                ChatRoomActivity showDialogActivity = chatRoomView3.getShowDialogActivity();
                if (showDialogActivity != null) {
                    ToastUtils.showShort(showDialogActivity, R.string.room_pk_disable_tips);
                    return;
                }
                return;
            }
            ChatRoomView chatRoomView4 = getChatRoomView();
            ChatRoom chatRoomObj2 = chatRoomView4.getChatRoomObj();
            // Status 0 tries to start or wait, 1 shows the processing tip, and any other value,
            // such as 2 or -1, opens the create-battle dialog.
            int state = chatRoomObj2.getBattleInfo().getStatus();
            if (state != 0) {
                if (state != 1) {
                    showCreateBattleDialog();
                } else {
                    showBattleProcessingTip();
                }
            } else {
                startPkOrWait();
            }
        }
    }

    public final void startPkOrWait() {
        // Once a battle is created the listener is asked to proceed, and nothing happens if none
        // is attached; before that the user only sees the processing tip.
        if (battleCreated) {
            PkCloseListener pkCloseListener = listener;
            if (pkCloseListener != null) {
                pkCloseListener.onPkRequested();
            }
        } else {
            showBattleProcessingTip();
        }
    }

    public final void showBattleProcessingTip() {
        // Uses the application context, so the toast does not need the room activity.
        Context context = AppContextHolder.getContext();
        String string = context.getString(R.string.chat_room_battle_processing);
        ToastUtils.showShort(context, string);
    }

    public final void postStopBattle() {
        // This instance also receives the post, but onEventMainThread does not act on
        // stop_room_battle.
        de.greenrobot.event.EventBus.getDefault().post(BattleEvent.Companion.stopRoomBattle());
    }
}
