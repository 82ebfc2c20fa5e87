/*
 * Asks the user to confirm stopping a PK. The static show creates the dialog, stores the caller's
 * OK listener and displays it. initView then wires cancel to just close the dialog, and OK to run
 * the listener first and then close.
 */
package chatroom.battle.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.brivotec.chat.R;

import app.ui.dialog2.BaseDialog3;
import app.util2.DialogUtils;
import com.bumptech.glide.Glide;

public class StopPkTipsDialog extends BaseDialog3{
    public View.OnClickListener okListener;

    /**
     * listener may be null; OK then only dismisses the dialog.
     */
    public static void show(Context context, View.OnClickListener listener) {
        StopPkTipsDialog tipsDialog = new StopPkTipsDialog(context);
        tipsDialog.setOkListener(listener);
        DialogUtils.showDialog(tipsDialog);
    }

    public StopPkTipsDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_stop_pk_tips;
    }

    @Override
    public void initView() {
        ImageView iconView = findViewById(R.id.iv_stop_pk_icon);
        Glide.with(getContext()).load(R.drawable.ic_stop_pk_tips).into(iconView);

        findViewById(R.id.btn_tips_cancel).setOnClickListener(v -> DialogUtils.dismissDialog(StopPkTipsDialog.this));
        // The listener receives the OK button as v and runs while the dialog is still showing.
        findViewById(R.id.btn_tips_ok).setOnClickListener(v -> {
            if(okListener != null) {
                okListener.onClick(v);
            }

            DialogUtils.dismissDialog(StopPkTipsDialog.this);
        });
    }

    public void setOkListener(View.OnClickListener listener) {
        okListener = listener;
    }
}
