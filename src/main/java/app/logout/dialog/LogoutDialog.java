/*
 * Shows a logout dialog with confirm and cancel buttons. Either button closes the dialog and then
 * reports the choice to an optional QuitListener. The title can be replaced after construction,
 * and whatever callback is set before the click is the one used.
 */
package app.logout.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivotec.ui.R;

import app.callback2.QuitListener;
import app.dialog2.BaseDialog;

public class LogoutDialog extends BaseDialog {

    private TextView titleView;
    private QuitListener callback;

    public LogoutDialog(Context context) {
        super(context);
        setContentView(com.share.max.R.layout.dialog_logout);
        titleView = findViewById(R.id.title);
        findViewById(R.id.tv_yes).setOnClickListener(clickListener);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
    }


    /**
     * This field initializer runs before the constructor body, so the listener already exists when
     * the buttons are wired.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The dialog is dismissed before any callback runs, and it is dismissed even when no
            // callback is set.
            dismiss();
            if (id == R.id.tv_yes) {
                if (callback != null) {
                    callback.onConfirm();
                }
            } else if (id == R.id.tv_cancel) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        }
    };


    public void setCallback(QuitListener callback) {
        this.callback = callback;
    }

    public void setTitleText(String s) {
        if (titleView != null) titleView.setText(s);
    }
}
