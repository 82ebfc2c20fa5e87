/*
 * Two-button dialog that shows a permission tip: cancel only dismisses it, while submit runs the
 * listener given at construction, if any, and then dismisses. Tapping outside the dialog also
 * closes it.
 */
package app.permission;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.dialog2.BaseDialog;

import com.syvano.compose.R;

public class PermissionTipDialog extends BaseDialog {
    public final TextView tipView;

    public PermissionTipDialog(Context context, final View.OnClickListener onClickListener) {
        super(context, R.style.FeedActionDialogTheme);
        setContentView(R.layout.permission_description_layout);
        // setTipText writes into this view, so the layout must contain tv_permission_tips.
        this.tipView = (TextView) findViewById(R.id.tv_permission_tips);
        this.autoDismiss = false;
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionTipDialog.this.dismiss();
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View.OnClickListener listener = onClickListener;
                // A null listener is allowed; submit then only dismisses the dialog.
                if (listener != null) {
                    listener.onClick(view);
                }
                PermissionTipDialog.this.dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
    }

    public void setTipText(String str) {
        this.tipView.setText(str);
    }
}
