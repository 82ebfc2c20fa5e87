/*
 * InviteRequestHolder row with the same refuse and agree actions but with the third button hidden.
 */
package app.chat.ui.userlist;

import android.view.View;

public class OwnerHolder extends InviteRequestHolder {
    public OwnerHolder(View itemView, String listTag) {
        super(itemView, listTag);
    }

    @Override
    public void updateButtons() {
        super.updateButtons();

        thirdButton.setVisibility(View.GONE);
    }
}
