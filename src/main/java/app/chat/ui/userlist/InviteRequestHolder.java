/*
 * Invite-request row: the left refuse button calls kickOut for the user, and the right agree
 * button posts an EventMessage of type 7 carrying the user. Clicks before any bind are ignored,
 * and the third button is left as the base set it.
 */
package app.chat.ui.userlist;

import android.view.View;

import com.brivotec.chat.R;

import app.chatroom.service.RoomApiHolder;
import app.push.model.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class InviteRequestHolder extends UserListHolder {

    public InviteRequestHolder(View itemView, String listTag) {
        super(itemView, listTag);
    }

    @Override
    public void onButtonClick(View view) {
        if (user == null) {
            return;
        }
        if (view == leftButton) {
            RoomApiHolder.getInstance().getApi().kickOut(user.id);
        } else if (view == rightButton) {
            EventMessage msg = new EventMessage(7);
            msg.user = user;
            EventBus.getDefault().post(msg);
        }
    }

    @Override
    public void updateButtons() {
        leftButton.setBackgroundResource(R.drawable.ic_refuse);
        rightButton.setBackgroundResource(R.drawable.ic_agree);
    }
}
