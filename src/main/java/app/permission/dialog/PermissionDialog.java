/*
 * Lets a caller set the tip text and the confirm action after making the dialog. A tap on submit
 * runs that action, if one is set, and then closes the dialog either way.
 */
package app.permission.dialog;

import android.content.Context;
import android.view.View;

import app.permission.PermissionTipDialog;

/**
 * The permission tip dialog with its confirm listener set after creation.
 */
public class PermissionDialog extends PermissionTipDialog {
    public View.OnClickListener okListener;

    public PermissionDialog(Context context) {
        super(context, null);
        // The listener is read at click time, so setOkListener takes effect whenever it is called
        // before the tap.
        findViewById(com.syvano.compose.R.id.tv_submit).setOnClickListener(view -> {
            if (okListener != null) {
                okListener.onClick(view);
            }
            dismiss();
        });
    }

    public void setTips(String tips) {
        setTipText(tips);
    }

    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }
}
