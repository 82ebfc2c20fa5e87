/*
 * PlainUserHolder row that also hides the index label after each bind, when the layout has one.
 */
package app.chat.ui.userlist;

import android.view.View;

import com.brivotec.domain.ChatUser;

public class SimpleUserHolder extends PlainUserHolder {
    public SimpleUserHolder(View itemView, String listTag) {
        super(itemView, listTag);
    }

    @Override
    public void attachItem(ChatUser data, int position) {
        super.attachItem(data, position);
        if (indexView != null) {
            indexView.setVisibility(View.GONE);
        }
    }
}
