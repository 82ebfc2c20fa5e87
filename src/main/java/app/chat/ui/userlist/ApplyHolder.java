/*
 * List row for applicants where only the left refuse button acts: it posts a seat-off event with
 * the row's user and position through EventBus, while the right and third buttons are hidden.
 */
package app.chat.ui.userlist;

import android.view.View;

import com.brivotec.chat.R;

import app.push.model.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class ApplyHolder extends UserListHolder {

    public ApplyHolder(View itemView, String listTag) {
        super(itemView, listTag);
    }

    @Override
    public void onButtonClick(View view) {
        if (user != null) {
            if (view == leftButton) {
                EventBus.getDefault().post(EventMessage.withSeatOff(user, position));
            }
        }
    }

    @Override
    public void updateButtons() {
        leftButton.setBackgroundResource(R.drawable.ic_refuse);
        rightButton.setVisibility(View.GONE);
        thirdButton.setVisibility(View.GONE);
    }
}
