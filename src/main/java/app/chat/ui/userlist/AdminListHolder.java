/*
 * Admin list row with no left or right actions: both buttons are hidden, and an online status
 * label is shown instead, its text chosen from user.isSilent.
 */
package app.chat.ui.userlist;

import android.view.View;

import com.brivotec.chat.R;

public class AdminListHolder extends UserListHolder {

    public AdminListHolder(View itemView, String listTag) {
        super(itemView, listTag);
    }

    /**
     * Passed by the base admin listener to its API calls.
     */
    @Override
    public String getListType() {
        return "admin_list";
    }

    @Override
    public void onButtonClick(View view) {
    }

    @Override
    public void updateButtons() {
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        onlineStatusView.setVisibility(View.VISIBLE);
        onlineStatusView.setText(user.isSilent ? R.string.online : R.string.offline);
    }
}
