/*
 * Turns a lucky-wheel RequestError into user feedback. Most listed codes pick a toast string, one
 * code opens a balance dialog instead, and any other code shows the no_network string.
 */
package app.chatroom.luckywheel;

import android.content.Context;

import com.brivotec.chat.R;

import app.chat.room.dialog.InsufficientBalanceDialog;
import app.error2.RequestError;
import e.u.ui.ToastUtils;

public class LuckyWheelToast {

    public static void showError(Context context, RequestError error) {
        // With no context nothing can be shown, and with no error there is no code to map, so both
        // cases return without any feedback.
        if (context == null || error == null) {
            return;
        }
        int errorCode = error.code;
        int resId;
        switch (errorCode) {
            case 83001:
                resId = R.string.lucky_wheel_enabled;
                break;
            case 83002:
                resId = R.string.lucky_wheel_started_tips;
                break;
            case 83003:
                resId = R.string.lucky_wheel_disable;
                break;
            case 83004:
                resId = R.string.lucky_wheel_joined_tips;
                break;
            case 83005:
                resId = R.string.lucky_wheel_member_limit;
                break;
            case 83006:
                resId = R.string.lucky_wheel_try_again;
                break;
            case 83007:
                resId = R.string.lucky_wheel_on_stared_close_tips;
                break;
            // This case returns right after showing the dialog, so it never reaches the toast at
            // the end of the method.
            case 81008: {
                String entryName = "lucky_wheel";
                InsufficientBalanceDialog dialog = new InsufficientBalanceDialog(context, entryName);
                dialog.show();
                return;
            }
            // Any code not listed above falls here, including 0 or any code outside the
            // 83001–83007 range apart from 81008.
            default:
                resId = R.string.no_network;
        }
        ToastUtils.showShort(context, resId);
    }
}
