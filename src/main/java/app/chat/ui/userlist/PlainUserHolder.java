/*
 * User row with every action button hidden and button clicks ignored; only the base avatar, name,
 * role and badges show.
 */
package app.chat.ui.userlist;

import android.view.View;

public class PlainUserHolder extends UserListHolder {

    public PlainUserHolder(View itemView, String listTag) {
        super(itemView, listTag);
    }

    @Override
    public void onButtonClick(View view) {
    }

    @Override
    public void updateButtons() {
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        thirdButton.setVisibility(View.GONE);
    }
}
