/*
 * Quit confirmation dialog created by the static show helper, which attaches a QuitListener and
 * displays the dialog through DialogUtils. Both buttons share one click handler. That handler
 * first dismisses the dialog, then forwards yes to onConfirm and cancel to onCancel.
 */
package app.dialog3;

import android.content.Context;
import android.view.View;

import com.syvano.compose.R;

import app.callback2.QuitListener;
import app.util2.DialogUtils;
import app.ui.dialog2.BaseDialog3;

/**
 * 退出App对话框
 */

public class QuitAppDialog extends BaseDialog3 {
    public QuitListener listener;

    /**
     * Shared by both buttons; the clicked view's id decides which callback fires.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            // Dismisses before notifying, so whatever the listener does next happens with this
            // dialog already closed.
            dismiss();
            if (id == R.id.tv_yes) {
                if (listener != null) {
                    listener.onConfirm();
                }
            } else if (id == R.id.tv_cancel) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }
    };

    public static void show(Context context, QuitListener listener) {
        QuitAppDialog dialog = new QuitAppDialog(context);
        dialog.listener = listener;
        DialogUtils.showDialog(dialog);
    }

    public QuitAppDialog(Context context) {
        // Uses the no-animation dialog style.
        super(context, R.style.no_anim_dialog_style);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_quit_app;
    }

    @Override
    public void initViews() {
        findViewById(R.id.tv_yes).setOnClickListener(clickListener);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
    }
}
