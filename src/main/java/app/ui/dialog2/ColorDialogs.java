/*
 * Static helpers that recolor an AlertDialog's positive and negative buttons with colors resolved
 * through the application context held by AppContextHolder.
 */
package app.ui.dialog2;

import android.app.AlertDialog;
import android.widget.Button;

import com.brivotec.ui.R;

import app.core.ui.context.AppContextHolder;

public class ColorDialogs extends BaseDialog3 {


    protected ColorDialogs() {
        super(null);
    }

    public static int getColorValue(int resId) {
        //noinspection deprecation
        return AppContextHolder.getContext().getResources().getColor(resId);
    }

    public static void tintButtons(AlertDialog dialog) {
        // Tinting is skipped entirely unless the dialog is currently showing, so call this after
        // show().
        if (!dialog.isShowing()) {
            return;
        }

        // The positive button gets ui_color_29cc96 and the negative one ui_color_666666; a missing
        // button is skipped.
        Button positiveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (null != positiveBtn) {
            positiveBtn.setTextColor(getColorValue(R.color.ui_color_29cc96));
        }

        Button negativeBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (null != negativeBtn) {
            negativeBtn.setTextColor(getColorValue(R.color.ui_color_666666));
        }
    }

}
