/*
 * Host list row whose third button runs a host action instead of the admin one. After the base
 * bind, it replaces the third button's icon and listener. The API call is chosen by whether the
 * user counts as special, and the callbacks react only to a positive result while errors are
 * ignored. The left and right buttons are hidden, and an online status label is shown.
 */
package app.chat.ui.userlist;

import android.view.View;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;

import app.chat.room.util.ToastUtils;
import app.chat.room.util.UserRoleUtils;
import app.chatroom.service.RoomApiHolder;
import app.push.model.RoomMessage;
import app.tab.appbar.DebounceClickListener;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

public class HostListHolder extends UserListHolder {

    public HostListHolder(View itemView, String listTag) {
        super(itemView, listTag);
    }

    @Override
    public void attachItem(ChatUser data, int position) {
        // This call must come first: the base bind sets the admin icon and listener on
        // thirdButton, and the next two lines overwrite both.
        super.attachItem(data, position);
        thirdButton.setBackgroundResource(UserRoleUtils.isSpecial(data) ? R.drawable.icon_control_hostrevoke : R.drawable.icon_control_host);
        thirdButton.setOnClickListener(new DebounceClickListener(hostToggleListener));
    }

    public View.OnClickListener hostToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the holder's user at click time, so it acts on the row bound last.
            if (!UserRoleUtils.isSpecial(user)) {
                RoomApiHolder.getInstance().getApi().queryBalance(user.id, (error, result) -> {
                    if (result != null && result > 0) {
                        // A null or zero result shows nothing; Locale.US keeps the count's digits
                        // ASCII whatever the device locale.
                        String tip = String.format(Locale.US, getContext().getString(R.string.set_host_cand_failed), result);
                        ToastUtils.showTextToast(tip);
                    }
                });
            } else {
                RoomApiHolder.getInstance().getApi().checkRoomAccess(user.id, (error, isVerify) -> {
                    if (isVerify != null && isVerify) {
                        EventBus.getDefault().post(new RoomMessage(2));
                    }
                });
            }
        }
    };

    @Override
    public String getListType() {
        return "host_list";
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
