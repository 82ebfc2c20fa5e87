/*
 * Drives the chat room's battle (PK) screens from incoming battle messages. onBattleEvent parses
 * each message into a RoomBattle, stores it as currentBattle, and dispatches on its action to the
 * invitee entry, the matching dialog, the float window, the creator dialog or the result dialog.
 * The matching, start, failure and end steps also update the shared RoomPkManager singleton, whose
 * invite-sent and cancel flags control when the matching dialog may reappear. bindView must run
 * before any message is handled, because every handler reaches the room through getChatRoomView().
 * unbindView detaches the float window, the invitee entry and the manager again.
 */
package app.chatroom.battle;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.chatroom.base.RoomSection;
import app.chat.json.RoomBattleParser;
import app.chatroom.battle.invitee.InviteeEntryView;
import app.core.chat.chatroom.battle.room.floatwindow.RoomBattleStartDialog;
import app.message.model.ChatMessage;

import com.brivotec.chat.chatroom.battle.room.create.RoomBattleCreatorDialogFragment;
import com.brivotec.chat.chatroom.battle.room.match.RoomBattleMatchingDialogFragment;
import com.brivotec.chat.chatroom.battle.room.result.RoomBattleResultDialogFragment;
import com.brivotec.chat.chatroom.battle.room.window.RoomBattleFloatWindowManager;
import com.brivotec.chat.chatroom.dialog.BaseRoomBottomDialog;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.RoomBattle;
import com.brivotec.domain.RoomBattleInfo;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class BattlePresenter extends RoomSection implements RoomPkManager.PkCloseListener {
    public final InviteeEntryView inviteeEntryView = new InviteeEntryView();
    public final RoomBattleFloatWindowManager floatWindowManager = new RoomBattleFloatWindowManager();
    /**
     * Holds the last matching dialog created by showMatchingDialog, so later messages can update
     * or dismiss it and a second copy is not stacked while it is visible.
     */
    public RoomBattleMatchingDialogFragment matchingFragment;
    public RoomBattleCreatorDialogFragment creatorFragment;

    /**
     * Starts as an empty battle and is replaced by every parsed message in onBattleEvent;
     * onPkRequested and refreshFloatWindow read whatever was stored last.
     */
    public RoomBattle currentBattle = new RoomBattle(null, 0, null, 0, 0, 0, null, null, null, null, null, 2047, null);


    @Override
    public void bindView(@NotNull ChatRoomView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.bindView(view);

        ChatRoom chatRoomObj = view.getChatRoomObj();
        if (chatRoomObj != null) {
            RoomBattleInfo battleInfo = chatRoomObj.getBattleInfo();
            if (battleInfo != null) {
                // With the status set to -1, refreshFloatWindow hides the window for this room
                // info, because it shows the window only for status 1.
                battleInfo.setStatus(-1);
            }
        }
        // Registers this presenter with RoomPkManager as its PkCloseListener, the interface that
        // onPkRequested implements.
        RoomPkManager.INSTANCE.attach(view, this);
        floatWindowManager.bindView(view);
        inviteeEntryView.bindView(view);
    }

    @Override
    public void onPkRequested() {
        // Opens the matching dialog without the isPkInviteSent check that onMatchingCountdown
        // applies, so this request can reopen a dialog that was dismissed; it shows the battle
        // parsed last.
        showMatchingDialog(currentBattle);
    }

    public final void showResultDialog(RoomBattle battle) {
        // Clears the shared PK state before the result is shown, since the battle has ended.
        RoomPkManager.INSTANCE.reset();
        boolean imHost = false;
        // Either role is enough: for example, an owner who is not host still gets imHost true.
        if ((getChatRoomView().isRoomOwner() || getChatRoomView().isImHost()) == true) {
            imHost = true;
        }

        BaseRoomBottomDialog resultDialog = RoomBattleResultDialogFragment.Companion.newInstance(battle, imHost);
        showDialog(resultDialog);
        hideFloatWindow();
    }

    public final void onMatchingCountdown(RoomBattle battle) {
        // MatchingDismissListener sets this flag when the matching dialog is dismissed, so later
        // countdown ticks stop reopening it; showMatchingDialog clears the flag again.
        if (RoomPkManager.INSTANCE.isPkInviteSent()) {
            return;
        }

        // Returns early if a matching dialog is already showing, and the update below then
        // refreshes that dialog with this tick's data; a freshly created dialog receives the same
        // battle twice.
        showMatchingDialog(battle);
        if (matchingFragment != null) {
            matchingFragment.updateData(battle);
        }
    }

    public final void onBattleStart(RoomBattle battle) {
        String battleRoomId = battle.getBattleRoom().roomId;
        RoomPkManager.INSTANCE.sendInviteWithId(battleRoomId);
        if (this.matchingFragment != null) {
            this.matchingFragment.dismissAllowingStateLoss();
        }

        ChatRoomActivity activity = getChatRoomView().getShowDialogActivity();
        if (activity != null) {
            new RoomBattleStartDialog(activity).show();
        }

        // Ongoing-countdown messages later update this window through
        // floatWindowManager.updateData.
        floatWindowManager.turnOnWindow(battle);
    }

    public final void onMatchFailed(RoomBattle battle) {
        DialogFragment matchingNow = this.matchingFragment;
        if (matchingNow != null) {
            matchingNow.dismissAllowingStateLoss();
        }

        // Defers the RoomPkManager reset by 300 ms on the UI thread, so the isMatchCancelled check
        // below still reads the state of the match that just failed.
        getChatRoomView().postDelayed(HideWindowRunnable.INSTANCE, 300L);

        // Stays false when the fragment or its dialog is null, so the matching dialog then counts
        // as not on screen.
        boolean showNow = false;
        if (this.matchingFragment != null && this.matchingFragment.getDialog() != null) {
            Dialog dialogNow = this.matchingFragment.getDialog();
            if (dialogNow != null) {
                showNow = dialogNow.isShowing();
            }
        }

        // Offer to create a new battle when no matching dialog is left on screen
        if (isSeatModeOn() && !showNow && !RoomPkManager.INSTANCE.isMatchCancelled()) {
            // Built from the failed battle and kept in creatorFragment.
            RoomBattleCreatorDialogFragment tempFragment = RoomBattleCreatorDialogFragment.Companion.newInstanceFromBattle(battle);
            this.creatorFragment = tempFragment;
            showDialog(tempFragment);

            String roomId = battle.getBattleRoom().roomId;
            // Reports the failure to RoomPkManager with the "failed" label and the battle room's
            // id.
            RoomPkManager.INSTANCE.sendRoomInvite("failed", roomId);
        }
    }

    public final void showDialog(BaseRoomBottomDialog dialogFragment) {
        FragmentActivity activity = getChatRoomView().getShowDialogActivity();
        if (activity != null) {
            // Does nothing when the view has no activity to host dialogs; every dialog here is
            // shown with an empty tag.
            dialogFragment.show(activity.getSupportFragmentManager(), "");
        }
    }

    public final void showMatchingDialog(RoomBattle battle) {
        // Keeps a second matching dialog from being stacked on one that is still visible.
        if (matchingFragment != null && matchingFragment.getDialog() != null && matchingFragment.getDialog().isShowing()) {
            return;
        }

        // Clears the flag so countdown messages may update this new dialog until it is dismissed.
        RoomPkManager.INSTANCE.setPkInviteSent(false);
        matchingFragment = RoomBattleMatchingDialogFragment.Companion.newInstance(battle);
        if (matchingFragment != null) {
            // On dismiss, the listener sets pkInviteSent back to true, which stops countdown
            // messages from reopening the dialog.
            matchingFragment.setOnDismissListener(MatchingDismissListener.INSTANCE);
        }

        showDialog(matchingFragment);
    }

    public final void hideFloatWindow() {
        floatWindowManager.turnOffWindow();
    }

    public final void refreshFloatWindow() {
        ChatRoom chatRoomObj = getChatRoomView().getChatRoomObj();
        RoomBattleInfo battleInfo;
        Integer battleStatus;
        if (chatRoomObj != null && (battleInfo = chatRoomObj.getBattleInfo()) != null) {
            battleStatus = battleInfo.getStatus();
        } else {
            battleStatus = null;
        }
        // Shows the window only when seat mode is on and the status is exactly 1; for example,
        // missing battle info or the -1 set in bindView hides it.
        if (isSeatModeOn() && battleStatus != null && battleStatus == 1) {
            floatWindowManager.turnOnWindow(currentBattle);
        } else {
            hideFloatWindow();
        }
    }

    public final void onBattleEvent(ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }

        // The message is parsed and stored before the action is checked, so currentBattle changes
        // even when the action is null or unknown.
        RoomBattle battle = RoomBattleParser.instance.parseRoomBattle(chatMessage.getData(), getChatRoomView().getRoomId());
        currentBattle = battle;
        String action = chatMessage.getAction();
        // In Java a switch on a null String throws NullPointerException, which this early return
        // avoids.
        if (action == null) {
            return;
        }

        // Actions that match no case are ignored.
        switch (action) {
            case "room_pk_inviters": {
                inviteeEntryView.updateVisibility(battle);
                return;
            }
            case "room_pk_matching_countdown": {
                onMatchingCountdown(battle);
                return;
            }
            case "room_pk_ongoing_countdown": {
                floatWindowManager.updateData(battle);
                return;
            }
            case "room_pk_match_failed": {
                onMatchFailed(battle);
                return;
            }
            case "room_pk_start": {
                onBattleStart(battle);
                return;
            }
            case "room_pk_end": {
                showResultDialog(battle);
                return;
            }
        }
    }

    public final void onUpdateRoomInfo(@NotNull ChatRoom newRoomObj) {
        Intrinsics.checkNotNullParameter(newRoomObj, "newRoomObj");
        BattleSettings.Companion.getInstance().setShowInvite(newRoomObj.getBattleInfo().isInviteEnable());
    }

    @Override
    public void switchMode() {
        // refreshFloatWindow depends on isSeatModeOn, so a mode switch decides again whether the
        // window shows.
        refreshFloatWindow();
    }

    @Override
    public void unbindView() {
        super.unbindView();
        // The window is turned off before its manager is unbound, and RoomPkManager is detached
        // last.
        hideFloatWindow();
        floatWindowManager.unbindView();
        inviteeEntryView.unbindView();
        RoomPkManager.INSTANCE.unbindView();
    }
}
