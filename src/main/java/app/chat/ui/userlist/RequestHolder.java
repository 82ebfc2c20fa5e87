/*
 * Request row: the left refuse button posts a user-count event and the right agree button posts a
 * seat-on event, each with the row's user and position. The third button is hidden, and clicks
 * before any bind are ignored.
 */
package app.chat.ui.userlist;

import android.view.View;

import com.brivotec.chat.R;

import app.push.model.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class RequestHolder extends UserListHolder {

    public RequestHolder(View itemView, String listTag) {
        super(itemView, listTag);
    }

    @Override
    public void onButtonClick(View view) {
        if (user != null) {
            if (view == leftButton) {
                EventBus.getDefault().post(EventMessage.withUserCount(user, position));
            } else if (view == rightButton) {
                EventBus.getDefault().post(EventMessage.withSeatOn(user, position));
            }
        }
    }

    @Override
    public void updateButtons() {
        leftButton.setBackgroundResource(R.drawable.ic_refuse);
        rightButton.setBackgroundResource(R.drawable.ic_agree);
        thirdButton.setVisibility(View.GONE);
    }
}
