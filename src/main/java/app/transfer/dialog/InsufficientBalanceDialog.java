/*
 * Tells the user the balance is too low and offers to go to the recharge screen. Yes starts
 * RechargeActivity from the dialog's context and then closes the dialog. Cancel, the back key and
 * a tap outside all just close it.
 */
package app.transfer.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brivotec.payment.R;
import com.brivotec.payment.ui.recharge.RechargeActivity;

import app.ui.dialog2.BaseDialog3;

public class InsufficientBalanceDialog extends BaseDialog3 {

    public InsufficientBalanceDialog(Context context) {
        super(context, R.style.no_anim_dialog_style);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_insufficient_balance;
    }

    @Override
    public void initViews() {

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent(getContext(), RechargeActivity.class));
                dismiss();
            }
        });

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
}
