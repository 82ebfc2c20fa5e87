package app.family;

import android.os.Handler;
import android.os.Looper;

import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import e.u.ui.ToastUtils;

/** Shows a family request's error to the user, on the main thread. */
public final class FamilyErrors {

    public static final FamilyErrors instance = new FamilyErrors();

    /** A null error, or one without a reason, shows nothing. */
    public void showError(RequestError error) {
        if (error != null && error.reason != null && !error.reason.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showShort(AppContextHolder.getContext(), error.reason));
        }
    }
}
