/*
 * Row for a user on the mic: the left button kicks them from the mic, and the right one switches
 * their mic, with the icon and the API value chosen by user.isNoble.
 */
package app.chat.ui.userlist;

import android.view.View;

import com.brivotec.chat.R;

import app.chat.analytics.EventTracker;
import app.chatroom.service.RoomApiHolder;

public class MicUserHolder extends UserListHolder {

    public MicUserHolder(View itemView, String listTag) {
        super(itemView, listTag);
    }

    @Override
    public void onButtonClick(View view) {
        if (user == null) {
            return;
        }
        if (view == leftButton) {
            RoomApiHolder.getInstance().getApi().operationMicKick(user.id);
        } else if (view == rightButton) {
            if (user.isNoble) {
                EventTracker.chatroomBanMute(listTag);
                // The icon changes at once, but user.isNoble is not changed here, so the next
                // updateButtons picks the icon from isNoble again.
                rightButton.setBackgroundResource(R.drawable.ic_close_micro);
                RoomApiHolder.getInstance().getApi().setNickname(user.id, "mic_turn_off");
            } else {
                rightButton.setBackgroundResource(R.drawable.ic_open_micro);
                RoomApiHolder.getInstance().getApi().setNickname(user.id, "mic_turn_on");
            }
        }
    }

    @Override
    public void updateButtons() {
        leftButton.setBackgroundResource(R.drawable.ic_off_seat);
        // When isNoble is true this shows the open-mic icon, which a click then swaps to the
        // closed one.
        rightButton.setBackgroundResource(user.isNoble ? R.drawable.ic_open_micro : R.drawable.ic_close_micro);
    }
}
