/*
 * SeatInviteHolder row that hides the third button, and hides the left delete button for owners,
 * hosts and admins, while keeping the parent's mic-mode rule for the invite button.
 */
package app.chat.ui.userlist;

import android.view.View;

import app.chat.room.util.UserRoleUtils;

public class SeatMemberHolder extends SeatInviteHolder {

    public SeatMemberHolder(View itemView, String listTag, int seatIndex) {
        super(itemView, listTag, seatIndex);
    }

    @Override
    public void updateButtons() {
        super.updateButtons();

        thirdButton.setVisibility(View.GONE);
        boolean canAddFirend = !(UserRoleUtils.isOwner(user) || UserRoleUtils.isHost(user) || UserRoleUtils.isAdmin(user));
        leftButton.setVisibility(canAddFirend ? View.VISIBLE : View.GONE);
    }
}
