/*
 * Read-only user row: the index label is hidden, all three buttons are hidden, and button clicks
 * do nothing.
 */
package app.chat.ui.userlist;

import android.view.View;

import com.brivotec.domain.ChatUser;

public class NoActionHolder extends UserListHolder {
    public NoActionHolder(View itemView, String listTag) {
        super(itemView, listTag);
    }

    @Override
    public void attachItem(ChatUser data, int position) {
        super.attachItem(data, position);
        // indexView comes from findView and is null-checked before hiding.
        if (indexView != null) {
            indexView.setVisibility(View.GONE);
        }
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
