/*
 * Lets the user send coins to another user passed in the start intent. On each resume it shows a
 * progress dialog and loads the coin balance through BalancePresenter, and onLoadBalanceComplete
 * stores and shows that balance. submitTransfer checks the typed amount against the balance, asks
 * for confirmation and sends it through TransferPresenter. onTransferComplete then reloads the
 * balance and shows a success dialog, or shows an error. Both requests share one progress dialog.
 */
package com.brivotec.payment.ui.transfer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.iap.balance.BalanceMvpView;
import com.brivotec.payment.R;
import com.brivotec.payment.ui.recharge.RechargePresenter;
import com.brivotec.ui.activity.BaseAppCompatActivity;
import com.brivotec.user.domain.User;

import com.bumptech.glide.Glide;
import iap.purchase.balance.BalancePresenter;
import iap.purchase.model.CoinBalance;
import e.u.ui.callback.SimpleTextWatcher;
import e.u.ui.ToastUtils;
import app.util2.DialogUtils;
import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import payment.ui.PaySuccessDialog;
import app.transfer.TransferPresenter;
import app.transfer.dialog.ConfirmTransferDialog;
import app.transfer.dialog.InsufficientBalanceDialog;

import java.util.Locale;

public class TransferActivity extends BaseAppCompatActivity implements TransferMvp, BalanceMvpView {
    public BalancePresenter balanceApi = new BalancePresenter();
    /**
     * Coin balance from the last load, 0 until the load returns or when its result is null;
     * submitTransfer compares amounts against it.
     */
    public int balance;
    public ImageView avatarView;
    public EditText amountInput;
    public TextView balanceView;
    /**
     * Amount of the confirmed transfer, kept so the success dialog can show it after the
     * asynchronous reply.
     */
    public int transferAmount;
    public ProgressDialog progressDialog;
    public User receiver;
    public TextView transferButton;
    public TransferPresenter transferPresenter;
    public TextView nameView;
    public TextView idView;

    /**
     * The receiver goes in as a Parcelable extra under "receiver_user". initWidgets reads it back
     * and uses it at once, so the activity must be started with it.
     */
    public static void start(Context context, User receiver) {
        Intent intent = new Intent(context, TransferActivity.class);
        intent.putExtra("receiver_user", receiver);
        context.startActivity(intent);
    }

    @Override
    public void initWidgets() {
        this.transferPresenter = new TransferPresenter();
        this.transferPresenter.i(this, this);
        this.balanceApi.i(this, this);
        this.receiver = (User) getIntent().getParcelableExtra("receiver_user");
        findViewById(R.id.iv_nav_back).setOnClickListener(v -> TransferActivity.this.finish());
        this.avatarView = (ImageView) findViewById(R.id.iv_user_avatar);
        this.nameView = (TextView) findViewById(R.id.tv_user_name);
        this.idView = (TextView) findViewById(R.id.tv_user_id);
        this.amountInput = (EditText) findViewById(R.id.et_input);
        this.balanceView = (TextView) findViewById(R.id.tv_balance_coin);
        Glide.with(AppContextHolder.getContext())
                .load(this.receiver.email)
                .into(this.avatarView);
        this.nameView.setText(this.receiver.nickname);
        this.idView.setText("ID: " + this.receiver.displayId);
        this.transferButton = (TextView) findViewById(R.id.tv_transfer);
        // Stays disabled until the amount field has text; the watcher below switches it on and
        // off.
        this.transferButton.setEnabled(false);
        this.transferButton.setOnClickListener(v -> TransferActivity.this.submitTransfer());
        this.amountInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String nowValue = s.toString();
                // Drop a leading zero from the typed amount
                if (nowValue.length() > 0 && nowValue.startsWith("0")) {
                    // Editing s inside afterTextChanged fires the watcher again, so repeated zeros
                    // are all stripped: "007" becomes "07" then "7", and a lone "0" empties the
                    // field.
                    s.replace(0, 1, "");
                }
                // The enabled state and background follow whether any text is left after the zeros
                // are stripped.
                if (s.toString().length() > 0) {
                    TransferActivity.this.transferButton.setEnabled(true);
                    TransferActivity.this.transferButton.setBackgroundResource(R.drawable.bg_transfer_btn);
                    return;
                }
                TransferActivity.this.transferButton.setEnabled(false);
                TransferActivity.this.transferButton.setBackgroundResource(R.drawable.bg_transfer_btn_disable);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.balanceApi.j();
        this.transferPresenter.j();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer;
    }

    @Override
    public void onLoadBalanceComplete(RequestError error, CoinBalance result) {
        dismissProgress();
        // A null result leaves the balance at 0.
        int i = 0;
        if (result != null) {
            i = (int) result.getAmount();
        }
        this.balance = i;
        // For example, a balance of 1234 shows as the balance label, then " : ", then "1,234".
        this.balanceView.setText(String.format("%s : %s", new Object[]{getString(R.string.payment_balance),
                RechargePresenter.formatAmount((long) this.balance)}));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the shown balance current after the user comes back from
        // other screens.
        showProgress();
        this.balanceApi.loadBalance();
    }

    @Override
    public void onTransferComplete(RequestError error, boolean success) {
        dismissProgress();
        // Success reloads the balance and clears the input, which also disables the button through
        // the watcher.
        if (success) {
            this.balanceApi.loadBalance();
            this.amountInput.setText("");
            PaySuccessDialog.showTransfer(this, String.format(Locale.US, "%d", new Object[]{Integer.valueOf(this.transferAmount)}), true);
        } else if (error.code != 91001) {
            ToastUtils.showLong(this, R.string.payment_transfer_failed);
        } else {
            new InsufficientBalanceDialog(this).show();
        }
    }

    public final void showProgress() {
        // The dialog is created once and reused for both the balance and the transfer requests.
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
        }
        DialogUtils.showDialog(this.progressDialog);
    }

    public final void dismissProgress() {
        DialogUtils.dismissDialog(this.progressDialog);
    }

    /**
     * Rejects empty, non-numeric, zero or negative input with the invalid toast. Amounts above the
     * stored balance open InsufficientBalanceDialog, and only the remaining amounts reach
     * ConfirmTransferDialog.
     */
    public final void submitTransfer() {
        String input = this.amountInput.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            ToastUtils.showLong(this, R.string.payment_transfer_invalid);
            return;
        }
        try {
            // Integer.valueOf throws NumberFormatException for text such as "12a" or "3000000000",
            // and the catch below turns that into the invalid toast.
            Integer value = Integer.valueOf(input);
            if (value.intValue() <= 0) {
                ToastUtils.showLong(this, R.string.payment_transfer_invalid);
            } else if (value.intValue() <= this.balance) {
                new ConfirmTransferDialog(this, value, () -> {
                    // Runs only when the user confirms; transferAmount is set before the request
                    // so onTransferComplete reports this amount.
                    TransferActivity.this.showProgress();
                    TransferActivity.this.transferAmount = value.intValue();
                    TransferActivity.this.transferPresenter.transfer(TransferActivity.this.receiver.id, value.intValue());
                }).show();
            } else {
                new InsufficientBalanceDialog(this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLong(this, R.string.payment_transfer_invalid);
        }
    }
}
