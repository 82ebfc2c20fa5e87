/*
 * Shows one shared popup just below a given view and dismisses it on demand. The popup is built
 * lazily, and its dismiss listener sets it back to null, so the next show builds a new one.
 */
package app.chatroom.dialog2;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brivotec.chat.R;

import app.core.ui.DisplayUtils;
import app.core.ui.context.AppContextHolder;

public class FamilyLabelTip {

    public static PopupWindow popup;

    public static void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public static void clearPopup() {
        if (popup != null) {
            popup = null;
        }
    }

    public static void show(View view) {

        if (popup == null) {

            View contentView = LayoutInflater.from(AppContextHolder.get()).inflate(R.layout.family_label_tip_layout, null);

            // Screen width minus 19 dp on each side, so a 1080 px screen at density 3 gives 1080 -
            // 57 * 2 = 966 px.
            int width = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(19f) * 2;

            popup = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A transparent background together with outside-touchable lets a tap outside the
            // popup dismiss it.
            popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popup.setOutsideTouchable(true);
            popup.setOnDismissListener(FamilyLabelTip::clearPopup);
        }

        if (view != null && popup != null && !popup.isShowing()) {
            int[] positions = new int[2];
            view.getLocationOnScreen(positions);

            // Centered horizontally and placed 4 dp below the anchor's bottom edge in screen
            // coordinates. Nothing happens if the popup is already showing.
            popup.showAtLocation(view, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, positions[1] + view.getHeight() + DisplayUtils.dpToPx(4f));
        }
    }
}
