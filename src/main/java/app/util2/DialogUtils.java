/*
 * Shows and dismisses dialogs without failing: a null dialog is ignored, and any exception thrown
 * by show or dismiss is printed and swallowed. The show and dismiss methods only forward to
 * showDialog and dismissDialog.
 */
package app.util2;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * <pre>
 *     desc   : 对话框的工具包
 * </pre>
 */
public final class DialogUtils {

    public static void dismissDialog(DialogInterface dialog) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showDialog(Dialog dialog) {
        if (dialog != null) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void show(Dialog dialog) {
        showDialog(dialog);
    }

    public static void dismiss(DialogInterface dialog) {
        dismissDialog(dialog);
    }
}
