/*
 * Shows the family label tip at most once per user. Ten minutes after showDelayed, if the tag is
 * empty and the user's flag is unset, it shows the popup, posts a five-second auto-hide and
 * records the flag in shared preferences. cancel records the flag and drops pending callbacks,
 * while release drops them and discards the handler. The static handler is shared by all calls.
 */
package app.chatroom.dialog2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;


import app.core.ui.context.AppContextHolder;
import app.userconfig.UserSession;

public class FamilyTagTipManager {

    public static Handler handler;

    public static void cancel() {
        markShown();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The key is "dialog_has_show" plus the current user id, so user 42 is checked under
     * "dialog_has_show42" and each account is tracked on its own.
     */
    public static boolean hasShown() {
        String userId = UserSession.getInstance().getCurrentUser().id;
        SharedPreferences preferences = AppContextHolder.get().getSharedPreferences("family_tag_dialog", Context.MODE_PRIVATE);
        return preferences.getBoolean("dialog_has_show" + userId, false);
    }

    public static void postHide() {
        if (handler != null) {
            handler.postDelayed(FamilyLabelTip::dismiss, 5000);
        }
    }

    /**
     * True only when the tag is empty and this user has not seen the tip yet; a non-empty tag
     * means no tip.
     */
    public static boolean shouldShowTip(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            return false;
        }

        if (hasShown()) {
            return false;
        }

        return true;
    }

    public static void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public static void markShown() {
        String userId = UserSession.getInstance().getCurrentUser().id;
        SharedPreferences preferences = AppContextHolder.get().getSharedPreferences("family_tag_dialog", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("dialog_has_show" + userId, true).apply();
    }

    public static void showDelayed(View view, String tag) {
        if (!shouldShowTip(tag)) {
            return;
        }

        // Created lazily on the calling thread's looper, so the first call must come from a thread
        // that has a looper, such as the main thread.
        if (handler == null) {
            handler = new Handler();
        }

        // 10 * 60 * 1000 ms is ten minutes. The flag is set only after the tip shows, so a tip
        // dropped by release before then can be scheduled again later.
        handler.postDelayed(() -> {
            FamilyLabelTip.show(view);
            postHide();
            markShown();
        }, 10 * 60 * 1000);
    }
}
