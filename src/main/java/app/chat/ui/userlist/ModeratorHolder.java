/*
 * MicUserHolder row that hides the third button and shows the kick and mic buttons only when the
 * user is neither room owner nor host.
 */
package app.chat.ui.userlist;

import android.view.View;

import app.chat.room.util.UserRoleUtils;

public class ModeratorHolder extends MicUserHolder {
    public ModeratorHolder(View itemView, String listTag) {
        super(itemView, listTag);
    }

    @Override
    public void updateButtons() {
        super.updateButtons();

        thirdButton.setVisibility(View.GONE);
        boolean canAddFirend = !(UserRoleUtils.isOwner(user) || UserRoleUtils.isHost(user));
        leftButton.setVisibility(canAddFirend ? View.VISIBLE : View.GONE);
        rightButton.setVisibility(canAddFirend ? View.VISIBLE : View.GONE);
    }
}
