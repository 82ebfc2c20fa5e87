/*
 * Shows one of three tip titles picked by an integer type, with cancel and ok buttons that both
 * run the same optional listener and then close the dialog. The static show builds the dialog,
 * attaches the listener and displays it.
 */
package e.u.n.f.o.lock;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivotec.chat.R;

import app.ui.dialog2.BaseDialog3;
import app.util2.DialogUtils;

public class LockRoomTipsDialog extends BaseDialog3 {
    public int tipType;
    public View.OnClickListener confirmListener;

    public LockRoomTipsDialog(Context context, int type) {
        super(context);
        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        this.tipType = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_lock_room_tips;
    }

    @Override
    public void bindViews() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_tips_title);
        // Types other than 0, 1 and 2 leave the title as the layout defines it.
        if (tipType == 0) {
            tvTitle.setText(R.string.tips_for_use_buy_service);
        } else if (tipType == 1) {
            tvTitle.setText(R.string.tips_for_buy_lock_service_confirm);
        } else if (tipType == 2) {
            tvTitle.setText(R.string.tips_for_use_lock_service);
        }

        // Cancel also runs confirmListener, so a listener that must tell the buttons apart has to
        // check the clicked view's id.
        findViewById(R.id.btn_tips_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                DialogUtils.dismissDialog(LockRoomTipsDialog.this);
            }
        });

        findViewById(R.id.btn_tips_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dismiss, so it is called while the dialog is still
                // shown.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                DialogUtils.dismissDialog(LockRoomTipsDialog.this);
            }
        });
    }

    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    // 0 = 购买功能提示   1 = 是否确定购买确认   2 = 使用功能提示
    public static void show(Context context, int type, View.OnClickListener listener) {
        LockRoomTipsDialog dialog = new LockRoomTipsDialog(context, type);
        dialog.setConfirmListener(listener);
        DialogUtils.showDialog(dialog);
    }
}
