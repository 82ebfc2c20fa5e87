/*
 * Shared dismiss listener for the matching dialog. It sets RoomPkManager's invite-sent flag, which
 * makes onMatchingCountdown stop reopening the dialog.
 */
package app.chatroom.battle;

import android.content.DialogInterface;

final class MatchingDismissListener implements DialogInterface.OnDismissListener {
    public static final MatchingDismissListener INSTANCE = new MatchingDismissListener();

    private MatchingDismissListener() {

    }


    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        RoomPkManager.INSTANCE.setPkInviteSent(true);
    }
}
