/*
 * Row for inviting a user to a seat given at construction. The left button posts a UserPosition
 * with code 4098 for the user, and the right one posts an EventMessage of type 6 with the user and
 * that seat index. The invite button shows only in mic mode.
 */
package app.chat.ui.userlist;

import android.view.View;

import com.brivotec.chat.R;

import app.chatroom.mode.ChatModeFactory;
import app.push.model.EventMessage;
import app.push.model.UserPosition;

import org.greenrobot.eventbus.EventBus;

public class SeatInviteHolder extends UserListHolder {

    /**
     * The default -1 is always replaced by the constructor argument.
     */
    public int seatIndex = -1;

    public SeatInviteHolder(View itemView, String listTag, int seatIndex) {
        super(itemView, listTag);
        this.seatIndex = seatIndex;
    }

    @Override
    public void onButtonClick(View view) {
        if (user == null) {
            return;
        }
        if (view == leftButton) {
            EventBus.getDefault().post(new UserPosition(user, 4098));
        } else if (view == rightButton) {
            EventMessage msg = new EventMessage(6);
            msg.user = user;
            msg.extra = seatIndex;
            EventBus.getDefault().post(msg);
        }
    }

    @Override
    public void updateButtons() {
        leftButton.setBackgroundResource(R.drawable.ic_delete_user);
        rightButton.setBackgroundResource(R.drawable.ic_invite_on_sofa);
        rightButton.setVisibility(ChatModeFactory.getInstance().isMicMode() ? View.VISIBLE : View.GONE);
    }
}
