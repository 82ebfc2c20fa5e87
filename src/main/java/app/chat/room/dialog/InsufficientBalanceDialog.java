/*
 * Asks the user to recharge: confirm passes the stored message to RechargeLauncher.launch and
 * dismisses, while cancel or an outside tap only dismisses.
 */
package app.chat.room.dialog;

import android.content.Context;

import com.brivotec.chat.R;

import app.recharge.RechargeLauncher;
import app.ui.dialog2.BaseDialog3;

public class InsufficientBalanceDialog extends BaseDialog3 {

    /**
     * The "" initial value is replaced by the constructor argument, which may be null.
     */
    public String message = "";

    public InsufficientBalanceDialog(Context context, String message) {
        super(context, R.style.no_anim_dialog_style);
        this.message = message;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_insufficient_balance;
    }

    @Override
    public void initView() {
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_yes).setOnClickListener(v -> {
            RechargeLauncher.launch(message);
            dismiss();
        });

        setCanceledOnTouchOutside(true);
    }
}
