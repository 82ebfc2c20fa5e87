/*
 * Shows a small popup, anchored beside a view, that suggests switching to another game. The popup
 * is built once and kept in a static field, so later calls reuse it. Each showPopup call stores
 * the game type in a static field that the confirm button reads when it is clicked. Confirm closes
 * the current room through ChatGameLauncher.resetAndMatch and matches that type, while cancel only
 * dismisses. clearPopupRef drops the cached instance, so the next showPopup inflates a fresh one.
 */
package app.chatroom.gamedialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.brivotec.chat.R;
import com.brivotec.ui.widgets.RelativePopupWindow;

import app.chat.analytics.EventTracker;
import app.core.ui.DisplayUtils;
import e.u.ui.RtlUtils;
import app.core.ui.context.AppContextHolder;

public class ChangeGamePopup {

    /**
     * Shared by every call; it stays null until the first showPopup and is set back to null by
     * clearPopupRef.
     */
    public static PopupWindow popupWindow;

    /**
     * Overwritten on each showPopup, so a reused popup's confirm click acts on the newest type.
     */
    private static String currentGameType;

    /**
     * Drops the reference without dismissing, so a window that is still showing stays on screen.
     */
    public static void clearPopupRef() {
        if (popupWindow != null) {
            popupWindow = null;
        }
    }

    public static void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public static void showPopup(View anchorView, String gameType, DismissCallback dismissCallback) {
        currentGameType = gameType;
        // Views, listeners and sizes are set up only when no cached popup exists; on a reused
        // popup these steps are skipped.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(AppContextHolder.getAppContext())
                    .inflate(R.layout.change_game_dialog_layout, null);

            ImageView cancel = contentView.findViewById(R.id.btn_cancel);
            cancel.setOnClickListener(v -> {
                EventTracker.suggestSwitchCancel();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            });
            Glide.with(AppContextHolder.getAppContext()).load(R.drawable.btn_cancel)
                    .into(cancel);

            final ImageView confirm = contentView.findViewById(R.id.btn_confirm);
            Glide.with(AppContextHolder.getAppContext()).load(R.drawable.btn_confirm)
                    .into(confirm);

            // The click uses the gameType of the latest showPopup call, so a reused popup
            // matches the current type.
            confirm.setOnClickListener(view -> {
                EventTracker.suggestSwitchClick();
                ChatGameLauncher.resetAndMatch(currentGameType, "suggest_switch_match");
            });

            // The same width sizes both the background image and the popup, so getWidth() used in
            // the left-side placement below matches the drawn content.
            final int dialogWidth = DisplayUtils.dp(280.0F);
            final ImageView changeGameIvBg = contentView.findViewById(R.id.change_game_dialog_iv_bg);
            ViewGroup.LayoutParams changeGameIvBgParam = changeGameIvBg.getLayoutParams();
            changeGameIvBgParam.width = dialogWidth;
            changeGameIvBg.setLayoutParams(changeGameIvBgParam);
            Glide.with(AppContextHolder.getAppContext()).load(R.drawable.btn_dia).into(changeGameIvBg);

            popupWindow = new RelativePopupWindow(
                    contentView,
                    dialogWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
        }
        if (anchorView != null && popupWindow != null) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            final int x, y;
            // In right-to-left layouts the popup opens 10px to the right of the anchor, otherwise
            // 10px to its left. For example, with an anchor at x=900 and a popup 700 wide, the
            // left-to-right x is 900-700-10=190.
            if (RtlUtils.isRtl(AppContextHolder.getAppContext())) {
                x = location[0] + anchorView.getWidth() + 10;
                y = location[1];
                popupWindow.setAnimationStyle(R.style.ScaleFromLeftTop);
            } else {
                x = location[0] - popupWindow.getWidth() - 10;
                y = location[1];
                popupWindow.setAnimationStyle(R.style.ScaleFromRightTop);
            }
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
        }
        // The listener is replaced on every call, so only the latest caller's callback runs on
        // dismiss.
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(() -> {
                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                }
            });
        }
    }

    public interface DismissCallback {
        void onDismiss();
    }

}
