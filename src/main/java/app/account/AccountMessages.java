/*
 * Shows account toasts through the app-wide context, so callers need no Context.
 */
package app.account;

import com.syvano.compose.R;

import app.error2.RequestError;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;

public class AccountMessages {

    public static void showAuthFailedToast() {
        ToastUtils.showShort(AppContextHolder.getContext(), R.string.auth_failed);
    }

    /**
     * Returns true, after a toast, only for a non-null error with code 81015; anything else
     * returns false with no toast.
     */
    public static boolean handleBindError(RequestError error) {
        boolean result = false;
        if (error != null && error.code == 81015) {
            ToastUtils.showShort(AppContextHolder.getContext(), R.string.account_is_bound_tips);
            result = true;
        }
        return result;
    }
}
