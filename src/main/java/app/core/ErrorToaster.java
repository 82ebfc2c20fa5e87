/*
 * Maps RequestError codes to user feedback. Most listed codes show a long toast from string
 * resources, some post an EventBus event instead, and unlisted codes are ignored. Toasts pass
 * through shouldShowToast, whose static lastToastTime is shared by all callers, so at most one
 * toast appears per three seconds.
 */
package app.core;

import android.content.Context;

import androidx.annotation.StringRes;

import com.syvano.net.R;

import app.error2.RequestError;
import e.u.ui.ToastUtils;
import app.global.AppContext;
import app.model.EmptyModel;
import app.model.IntHolder;

import org.greenrobot.eventbus.EventBus;

public final class ErrorToaster {

    public static long lastToastTime;

    /**
     * 在3S之内仅提示一次
     */
    public static boolean shouldShowToast() {
        // More than 3000 ms must pass; a call exactly 3000 ms after the last shown toast returns
        // false and leaves the window unchanged. lastToastTime starts at 0, so the first call
        // passes.
        final long now = System.currentTimeMillis();
        if (now - lastToastTime > 3000) {
            lastToastTime = now;
            return true;
        }
        return false;
    }

    public static Context getAppContext() {
        return AppContext.getAppContext();
    }

    public static void handleError(RequestError error) {
        if (error == null) {
            return;
        }

        int resId;
        switch (error.code) {
            case -100000:
                resId = R.string.connection_failed;
                break;
            case 81003:
                // Code 81003 both posts an EmptyModel event and shows a toast.
                EventBus.getDefault().post(new EmptyModel());
                resId = R.string.unable_follow_that_user_blocked_you;
                break;
            case 81004:
                resId = R.string.unable_follow_that_you_blocked_user;
                break;
            case 81008:
                // Under 81008, the reason "insufficient balance" is silenced with no toast.
                if ("insufficient balance".equals(error.reason)) {
                    return;
                }
                resId = R.string.user_not_exist;
                break;
            case 81012:
                resId = R.string.phone_number_is_invalid;
                break;
            case 81021:
                resId = R.string.register_accounts_upper_limit;
                break;
            case 81022:
                resId = R.string.login_count_upper_limit;
                break;
            case 81040:
                // Codes 81040, 81041 and 92016 post IntHolder values 2, 3 and 1 and return without
                // a toast.
                EventBus.getDefault().post(new IntHolder(2));
                return;
            case 81041:
                EventBus.getDefault().post(new IntHolder(3));
                return;
            case 82001:
                resId = R.string.feed_not_found;
                break;
            case 92016:
                EventBus.getDefault().post(new IntHolder(1));
                return;
            default:
                return;
        }

        showToast(resId);
    }

    public static void showToast(@StringRes final int resId) {
        if (shouldShowToast()) {
            ToastUtils.showLong(getAppContext(), resId);
        }
    }

    /**
     * 处理违规图片的错误
     *
     * @return 如果错误处理，则返回true, 否则返回false
     */
    public static boolean handleImageBanned(RequestError error) {
        if (error == null) {
            return false;
        }

        if (error.code == 80002) {
            // Unlike handleError, this toast skips the three-second throttle and does not update
            // lastToastTime.
            ToastUtils.showLong(getAppContext(), R.string.upload_image_is_banned);
            return true;
        }

        return false;
    }
}
